@file:Suppress("ClassName", "FunctionName", "ObjectPropertyName", "INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
@file:OptIn(androidx.compose.foundation.layout.ExperimentalLayoutApi::class, androidx.compose.ui.ExperimentalComposeUiApi::class)

package unnamed

import androidx.compose.animation.core.Easing
import androidx.compose.animation.core.FastOutSlowInEasing
import androidx.compose.animation.core.TweenSpec
import androidx.compose.animation.core.tween
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.SnapshotMutationPolicy
import androidx.compose.runtime.State
import androidx.compose.runtime.internal.ComposableLambda
import androidx.compose.runtime.internal.composableLambdaInstance
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.layout.MeasurePolicy
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.text.PlatformTextStyle
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.LineHeightStyle
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.dp
import androidx.compose.foundation.background
import kotlin.coroutines.Continuation
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import androidx.compose.material3.Button
import androidx.compose.material3.LocalTextStyle
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.ProvideTextStyle
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.text.style.TextOverflow
import kotlin.coroutines.EmptyCoroutineContext
import kotlinx.coroutines.Job
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch
import android.content.Context
import android.view.View
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.BoxScopeInstance
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.maybeCachedBoxMeasurePolicy
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.windowInsetsPadding
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.ProvidedValue
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.neverEqualPolicy
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.node.ComposeUiNode
import androidx.compose.ui.text.style.TextDecoration

// Names that several files (WordGameUiKt, DispatchLambda, GameScreenLambda, SuspendTask,
// DelayedNotifier) use, as the word-search board and engine bind them.

// ---- Compose UI: modifiers, shapes, colours -------------------------------------------------

/** Modifier.then, Modifier.foldIn and Modifier.all under their obfuscated names. */
fun Modifier.d(other: Modifier): Modifier = then(other)
/**
 * Takes operation before initial, the reverse of foldIn's own order, so callers pass them in this
 * order; elements are folded outermost first.
 */
fun Modifier.a(operation: (Modifier, Modifier.Element) -> Modifier, initial: Modifier): Modifier = foldIn(initial, operation)

/** Size modifiers (sizes in dp). */
object bq1 {
    @JvmStatic fun f(modifier: Modifier, size: Float): Modifier = modifier.size(size.dp)
    // The fraction is a share of the incoming maximum width: 0.5 on a 400 dp parent gives 200 dp.
    @JvmStatic fun b(modifier: Modifier, fraction: Float): Modifier = modifier.fillMaxWidth(fraction)

    // Modifiers hold no state of their own, so this one instance serves every caller.
    @JvmField
    val c: Modifier = Modifier.fillMaxSize()

    @JvmStatic
    fun c(modifier: Modifier, height: Float): Modifier = modifier.height(height.dp)

    @JvmStatic
    fun i(modifier: Modifier, width: Float): Modifier = modifier.width(width.dp)
}

/** Modifier.clip. */
object v32 {
    @JvmStatic fun t(modifier: Modifier, shape: Shape): Modifier = modifier.clip(shape)

    /** A square: Modifier.aspectRatio(1). */
    @JvmStatic
    fun k(): Modifier = Modifier.aspectRatio(1f)

    /** The back arrow icon. */
    @JvmStatic
    fun C(): androidx.compose.ui.graphics.vector.ImageVector =
        androidx.compose.material.icons.Icons.AutoMirrored.Filled.ArrowBack
}

/** Modifier.background with a packed colour. */
object ib2 {
    /**
     * toULong keeps the 64 bits as they are, so a Long taken from Color.a below gives back the
     * same colour, colour space and alpha included.
     */
    @JvmStatic fun f(modifier: Modifier, color: Long, shape: Shape): Modifier = modifier.background(Color(color.toULong()), shape)

    /** Animatable(initial) of a float. */
    @JvmStatic
    fun a(initial: Float): androidx.compose.animation.core.Animatable<Float, androidx.compose.animation.core.AnimationVector1D> =
        androidx.compose.animation.core.Animatable(initial)

}

/** RoundedCornerShape of a radius in dp. */
object eh1 {
    @JvmStatic fun a(radius: Float): RoundedCornerShape = RoundedCornerShape(radius.dp)

    @JvmField
    val a: RoundedCornerShape = CircleShape

}

/** A solid colour brush from a packed colour. */
fun solidColorBrush(color: Long): Brush = SolidColor(Color(color.toULong()))

/** Modifier.border: a border of [width] dp drawn with [brush] along [shape]. */
fun borderModifier(width: Float, brush: Brush, shape: Shape): Modifier = Modifier.border(width.dp, brush, shape)

/** Compose's Color, carried as its packed Long. */
val Color.a: Long get() = value.toLong()

/** The packed colour with its alpha replaced. */
fun Color.Companion.b(color: Long, alpha: Float): Long = Color(color.toULong()).copy(alpha = alpha).value.toLong()

/** BoxScope's align, as BoxScopes.instance.a(modifier, alignment). */
object BoxScopes {
    // BoxScopeInstance is internal to the foundation library, hence the suppressed visibility
    // checks; it carries no state, so one shared instance serves every Box.
    @Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
    @JvmField val instance: BoxScope = androidx.compose.foundation.layout.BoxScopeInstance
}

/**
 * align only takes effect on a direct child of a Box; other layouts ignore that parent data.
 */
fun BoxScope.a(modifier: Modifier, alignment: Alignment): Modifier = with(this) { modifier.align(alignment) }

/** Composition locals of the platform. */
object PlatformLocals {
    @JvmField val localDensity = LocalDensity

    @JvmField
    val localFontFamilyResolver = androidx.compose.ui.platform.LocalFontFamilyResolver

    @JvmField
    val localLayoutDirection = androidx.compose.ui.platform.LocalLayoutDirection
}

/**
 * Pixels per dp: at 2.75, 1 dp is 2.75 px.
 */
fun Density.b(): Float = density
/**
 * The user's text size setting; 1.0 is the default size.
 */
fun Density.m(): Float = fontScale
/** A size in dp as a font size (packed TextUnit). */
fun Density.w(dp: Float): Long = Dp(dp).toSp().rawPacked()

/** The packed Long of a TextUnit. */
internal fun TextUnit.rawPacked(): Long = TextUnit::class.java.getDeclaredMethod("unbox-impl").invoke(this) as Long

/** A TextUnit from its packed Long. */
internal fun textUnitOf(packed: Long): TextUnit =
    TextUnit::class.java.getDeclaredMethod("box-impl", Long::class.javaPrimitiveType).invoke(null, packed) as TextUnit

/** Box's measure policy for an alignment. */
object BoxMeasurePolicies {
    @Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
    @JvmStatic fun boxMeasurePolicy(alignment: Alignment, propagateMinConstraints: Boolean): MeasurePolicy =
        androidx.compose.foundation.layout.maybeCachedBoxMeasurePolicy(alignment, propagateMinConstraints)

}

// ---- Compose runtime ------------------------------------------------------------------------

/** Composer.Empty, the value of a slot nothing was remembered in. */
object to {
    /**
     * Compared by identity (===) with rememberedValue() to tell an unused slot from a remembered
     * null.
     */
    @JvmField val a: Any = Composer.Empty
}

/** A state read as the files read it (getValue) and one they also write. */
interface ProviderDefinition : State<Any?>

/** rememberUpdatedState in compiled form: the remembered state takes the newest value. */
object nh1 {
    @JvmStatic
    fun r(value: Any?, composer: Composer): State<Any?> {
        // Reads the current slot, so this call must come at the same point in every composition,
        // or slots shift.
        var state = composer.rememberedValue()
        // Only the first composition creates the state; later ones reuse it, so readers hold one
        // object across recompositions.
        if (state === Composer.Empty) {
            state = mutableStateOf(value)
            composer.updateRememberedValue(state)
        }
        // Written on every call, the first included, so the state always holds the newest value;
        // with the default structural policy an equal value invalidates nothing.
        @Suppress("UNCHECKED_CAST")
        (state as MutableState<Any?>).value = value
        return state
    }

    /** The view's window insets holder. */
    @JvmStatic
    fun j(view: View): ViewWindowInsets = ViewWindowInsets.of(view)

    /**
     * A fresh state on each call; nothing remembers it, so made during composition without
     * remember it is lost on recomposition.
     */
    @JvmStatic
    fun q(value: Any?): MutableState<Any?> = mutableStateOf(value)
}

/** A composable lambda (ComposableLambda) of a key and a block, and its invoke(composer, changed). */
fun composableLambdaOf(key: Int, tracked: Boolean, block: Any): ComposableLambda = composableLambdaInstance(key, tracked, block)

/**
 * changed carries the caller's change flags; 0 makes the lambda compare its inputs itself.
 */
fun ComposableLambda.g(composer: Composer, changed: Int): Any? = invoke(composer, changed)

/** Composable lambdas remembered in the composition, and Int.coerceIn. */
object hn {
    // Remembered under key at this position: the same key returns the same lambda with its block
    // updated, so readers see no new instance.
    @JvmStatic
    fun X(key: Int, block: Any, composer: Composer): ComposableLambda =
        androidx.compose.runtime.internal.composableLambda(composer, key, true, block)

    // coerceIn throws IllegalArgumentException when minimum exceeds maximum; 15 in 0..9 gives 9.
    @JvmStatic fun w(value: Int, minimum: Int, maximum: Int): Int = value.coerceIn(minimum, maximum)

    @JvmStatic
    fun a(value: ProvidedValue<*>, content: ComposableLambda, composer: Composer, changed: Int) {
        // The content always gets 0 as its changed flags; the changed argument is not passed on.
        composer.compose { CompositionLocalProvider(value) { content.invoke(currentComposer, 0) } }
    }
}

/** The layout node emission: ComposeUiNode's constructor and its update steps. */
object rk0 {
    @Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
    @JvmField val U: () -> Any = androidx.compose.ui.node.ComposeUiNode.Constructor

}

/** Updater.set: applies [block] to the node when inserting or when [value] changed. */
object xm1 {
    @JvmStatic
    @Suppress("UNCHECKED_CAST")
    fun x(block: Function2<*, *, *>, composer: Composer, value: Any?) {
        // A node being inserted must get the setter even when the slot happens to equal value;
        // afterwards it runs only when value differs by equals.
        if (composer.inserting || composer.rememberedValue() != value) {
            // Recorded so the next pass compares against this value.
            composer.updateRememberedValue(value)
            // apply queues the block for the applier; it runs on the current node when changes are
            // applied, not at this point.
            composer.apply(value, block as Function2<Any?, Any?, Unit>)
        }
    }

    /** The node step that Compose 1.7.5's Layout has no counterpart of: nothing to apply. */
    @JvmStatic fun u(composer: Composer) {}

    /** The primary button of a label (defaults 12: no modifier, enabled). */
    @JvmStatic
    fun b(label: String, onClick: () -> Any?, modifier: Modifier?, unused: Boolean, composer: Composer, changed: Int, defaults: Int) =
        composer.compose { androidx.compose.material3.Button(onClick = { onClick() }, modifier = (modifier ?: Modifier).fillMaxWidth()) { Text(label) } }

    /** The secondary (outlined) button of a label. */
    @JvmStatic
    fun c(label: String, onClick: () -> Any?, modifier: Modifier?, unused: Boolean, composer: Composer, changed: Int, defaults: Int) =
        composer.compose { androidx.compose.material3.OutlinedButton(onClick = { onClick() }, modifier = (modifier ?: Modifier).fillMaxWidth()) { Text(label) } }
}

// ---- Kotlin functions and coroutines ---------------------------------------------------------

/** Collections: listOf(one), arrayListOf(...), toSet, emptySet. */
object al {
    @JvmStatic fun <T> w(element: T): List<T> = listOf(element)
    /**
     * The spread copies the array, so later changes to the list and the array do not reach each
     * other.
     */
    @JvmStatic fun <T> y(elements: Array<T>): ArrayList<T> = arrayListOf(*elements)

    /**
     * The padding follows the insets as they change and consumes them, so inner content does not
     * pad them a second time.
     */
    @JvmStatic
    fun T(modifier: Modifier, insets: WindowInsets): Modifier = modifier.windowInsetsPadding(insets)
}

object CollectionOps {
    /**
     * Keeps first occurrences in iteration order; duplicates collapse to one.
     */
    @JvmStatic fun <T> toSet(elements: Iterable<T>): Set<T> = elements.toSet()

    /** getOrNull. */
    @JvmStatic
    fun getOrNull(index: Int, list: List<*>): Any? = list.getOrNull(index)
}

object EmptySets {
    @JvmField val intSet: Set<Int> = emptySet()

}

/** A shuffled copy (Fisher-Yates driven by [random]) and CoroutineScope(context). */
object CollectionUtils {
    @JvmStatic
    fun <T> R(items: Iterable<T>, random: RandomSource): List<T> {
        // Works on a copy, so the caller's collection keeps its order; an empty or one-item input
        // comes back unchanged.
        val list = items.toMutableList()
        // Runs from the last index down to 1; index 0 needs no draw, as the only place left for it
        // is itself.
        for (i in list.size - 1 downTo 1) {
            // Requires random.a() in [0, 1), so j falls in 0..i; for i = 4 and a draw of 0.62, j =
            // 3.
            val j = (random.a() * (i + 1)).toInt()
            val swap = list[i]
            list[i] = list[j]
            list[j] = swap
        }
        return list
    }

    /**
     * A context without a Job gets a new one, so cancelling this scope cancels everything launched
     * in it.
     */
    @JvmStatic fun g(context: CoroutineContext): CoroutineScope = CoroutineScope(context)

    /** kotlinx.coroutines' coroutineScope in its compiled form: runs [block] in a child scope. */
    @Suppress("UNCHECKED_CAST")
    @JvmStatic
    fun runScoped(block: (CoroutineScope, Continuation<Any?>) -> Any?, continuation: Continuation<Any?>): Any? =
        continuation.runSuspend { coroutineScope { (block as suspend CoroutineScope.() -> Any?).invoke(this) } }
}

/** Exceptions no handler took, and the device feedback for a found or missed word. */
object CoroutineExceptions {
    /** Hands [exception] to the thread's uncaught exception handler, as coroutines do last. */
    @JvmStatic
    fun C(context: CoroutineContext, exception: Throwable) {
        val thread = Thread.currentThread()
        // For a live thread this is not null: with no handler set, Java returns the thread group,
        // which passes the exception to the default handler. The context argument is not read.
        thread.uncaughtExceptionHandler?.uncaughtException(thread, exception)
    }

    /** A confirming haptic tick on [view] when feedback is on. */
    @JvmStatic
    fun feedbackSuccess(view: android.view.View, context: android.content.Context, enabled: Boolean) {
        // performHapticFeedback does nothing when the view's haptic feedback or the system setting
        // is off.
        if (enabled) view.performHapticFeedback(android.view.HapticFeedbackConstants.VIRTUAL_KEY)
    }

    /** Runs [action] on the device vibrator when feedback is on and the device has one. */
    @JvmStatic
    fun feedbackFailure(context: android.content.Context, enabled: Boolean, action: UiAction) {
        if (!enabled) return
        // VIBRATOR_SERVICE is deprecated from API 31 in favour of VibratorManager, but still
        // returns the default vibrator.
        @Suppress("DEPRECATION")
        val vibrator = context.getSystemService(android.content.Context.VIBRATOR_SERVICE) as? android.os.Vibrator ?: return
        // A device without a motor can still return a Vibrator, so hasVibrator decides whether
        // action runs.
        if (vibrator.hasVibrator()) action.invoke(vibrator)
    }

    /** The streak's length as of [today] (epoch days): it holds while its last day is today or yesterday. */
    @JvmStatic
    fun streakLength(length: Int, lastDay: Long, today: Long): Int = if (today - lastDay <= 1) length else 0

    /** The list of [items], those in [selected] marked. */
    @Composable
    @JvmStatic
    fun render(items: List<*>, selected: Collection<*>) {
        MeasureContent.itemList(items, selected)
    }
}

/** A short sound for a found word; [play] with notify false stays silent. */
open class FeedbackPlayer(private val tone: android.media.ToneGenerator?) {
    fun play(notify: Boolean) {
        // A null generator stays silent; startTone plays for 120 ms and returns at once without
        // waiting.
        if (notify) tone?.startTone(android.media.ToneGenerator.TONE_PROP_ACK, 120)
    }
}

/** tween(durationMillis, delay, easing) with its compiled default bits (2 delay, 4 easing). */
object s4 {
    /**
     * The delay is always 0; bit 2 is not read. Bit 4 or a null easing gives FastOutSlowInEasing.
     */
    @JvmStatic
    fun <T> V(durationMillis: Int, defaults: Int, easing: Easing?): TweenSpec<T> =
        tween(durationMillis, 0, if (defaults and 4 != 0 || easing == null) FastOutSlowInEasing else easing)

    /** kotlinx.coroutines' launch with its compiled defaults: bit 0 the empty context, bit 1 the default start. */
    @Suppress("UNCHECKED_CAST")
    @JvmStatic
    fun J(scope: CoroutineScope, context: CoroutineContext?, block: (CoroutineScope, Continuation<Any?>) -> Any?, defaults: Int): Job =
        scope.launch(if (defaults and 1 != 0 || context == null) EmptyCoroutineContext else context, block = block as suspend CoroutineScope.() -> Unit)

    /** Modifier.clickable with its compiled defaults (15: enabled, label, role all defaulted). */
    @JvmStatic
    fun x(modifier: Modifier, enabled: Boolean, label: String?, role: Any?, onClick: () -> Any?, defaults: Int): Modifier =
        modifier.clickable(
            enabled = if (defaults and 1 != 0) true else enabled,
            onClickLabel = if (defaults and 2 != 0) null else label,
            role = if (defaults and 4 != 0) null else role as androidx.compose.ui.semantics.Role?,
        ) { onClick() }

    /** The stars row. */
    @JvmStatic
    fun o(stars: Int, changed: Int, composer: Composer, modifier: Modifier?) = starsRow(stars, changed, composer, modifier)

    /** What a wrapped null holds. */
    @JvmField
    val k: Any = NULL

    /** SubcomposeLayout(modifier) { measure }. */
    @JvmStatic
    fun p(modifier: Modifier, measure: (Any?, Any?) -> Any?, composer: Composer, changed: Int) = s4p(modifier, measure, composer, changed)

    /** Modifier.alpha. */
    @JvmStatic
    fun u(modifier: Modifier, alpha: Float): Modifier = modifier.alpha(alpha)

    /** rememberCoroutineScope's scope, made for the composition. */
    @JvmStatic
    fun A(composer: Composer): kotlinx.coroutines.CoroutineScope =
        androidx.compose.runtime.createCompositionCoroutineScope(kotlin.coroutines.EmptyCoroutineContext, composer)

    /** DisposableEffect(key) { effect }. */
    @JvmStatic
    fun c(key: Any?, effect: (Any?) -> Any?, composer: Composer) = composer.disposableEffect(key, effect)

    /** LaunchedEffect(key) { block }. */
    @JvmStatic
    fun g(block: (Any?, Any?) -> Any?, composer: Composer, key: Any?) = composer.launchedEffect(key, block)

    /** LaunchedEffect(key1, key2) { block }. */
    @JvmStatic
    fun h(key1: Any?, key2: Any?, block: (Any?, Any?) -> Any?, composer: Composer) = composer.compose {
        // The block restarts whenever key1 or key2 changes by equals, and the run before it is
        // cancelled first.
        androidx.compose.runtime.LaunchedEffect(key1, key2) { (block as suspend (kotlinx.coroutines.CoroutineScope) -> Any?)(this) }
    }
}

// ---- Text ------------------------------------------------------------------------------------

/**
 * TextStyle with the compiled default mask of its full constructor: bit 0 colour, 1 font size,
 * 2 weight, 5 family, 7 letter spacing, 15 alignment, 17 line height, 19 platform style,
 * 20 line height style; a set bit keeps the style's default.
 */

fun textStyleOf(
    color: Long, fontSize: Long, fontWeight: FontWeight?, fontFamily: FontFamily?, letterSpacing: Long, textAlign: Int,
    lineHeight: Long, platformStyle: PlatformTextStyle?, lineHeightStyle: LineHeightStyle?, defaults: Int,
): TextStyle {
    // True when the bit is clear, that is, when the caller gave the field: defaults 4 leaves
    // weight null and takes every other argument.
    fun set(bit: Int) = defaults and (1 shl bit) == 0
    return TextStyle(
        color = if (set(0)) Color(color.toULong()) else Color.Unspecified,
        fontSize = if (set(1)) textUnitOf(fontSize) else TextUnit.Unspecified,
        fontWeight = if (set(2)) fontWeight else null,
        fontFamily = if (set(5)) fontFamily else null,
        letterSpacing = if (set(7)) textUnitOf(letterSpacing) else TextUnit.Unspecified,
        textAlign = if (set(15)) textAlignOf(textAlign) else TextAlign.Unspecified,
        lineHeight = if (set(17)) textUnitOf(lineHeight) else TextUnit.Unspecified,
        platformStyle = if (set(19)) platformStyle else null,
        lineHeightStyle = if (set(20)) lineHeightStyle else null,
    )
}

/**
 * TextAlign's hashCode is its underlying Int, so this matches by that value; an Int matching no
 * alignment gives Unspecified instead of throwing.
 */
internal fun textAlignOf(value: Int): TextAlign = TextAlign.values().firstOrNull { it.hashCode() == value } ?: TextAlign.Unspecified

/** The app's theme: its letter font and board colours. */
object GameTheme {
    @JvmField val a: FontFamily = FontFamily.SansSerif

    /**
     * Static locals recompose the whole provided subtree when their value changes, not only the
     * readers; suited to values set once per theme.
     */
    @JvmField val c = staticCompositionLocalOf { GameColors.Default }

    @JvmField
    val localPalette = staticCompositionLocalOf { GamePalette.Light }

    @JvmField
    val titleFont: FontFamily = FontFamily.SansSerif

    @JvmField
    val bodyFont: FontFamily = FontFamily.Default
}

/**
 * The board's colours as packed Longs: c cell, d letter, f accent (selection, hints, borders),
 * g letter on a found or selected cell, h the found words' colours in order (the palette's, as the chips).
 */
class GameColors(
    @JvmField val c: Long,
    @JvmField val d: Long,
    @JvmField val f: Long,
    @JvmField val g: Long,
    @JvmField val h: List<Color>,
) {
    companion object {
        @JvmField
        val Default = GameColors(
            Color(0xFFF1F3F8).a, Color(0xFF1F2937).a, Color(0xFF3B6FE0).a, Color(0xFFFFFFFF).a,
            GamePalette.Light.wordColors,
        )
    }
}

/** Keys and values the compiled composables pass: alignments, node setters, context keys. */
object ComposableKeys {
    @JvmField val k: Alignment = Alignment.Center
    @JvmField val i: Alignment = Alignment.TopEnd
    @JvmField val p: Alignment.Vertical = Alignment.Top

    @Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
    @JvmField val B: Function2<*, *, *> = androidx.compose.ui.node.ComposeUiNode.SetMeasurePolicy
    @Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
    @JvmField val A: Function2<*, *, *> = androidx.compose.ui.node.ComposeUiNode.SetResolvedCompositionLocals
    @Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
    @JvmField val C: Function2<*, *, *> = androidx.compose.ui.node.ComposeUiNode.SetCompositeKeyHash
    @Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
    @JvmField val z: Function2<*, *, *> = androidx.compose.ui.node.ComposeUiNode.SetModifier

    @OptIn(androidx.compose.foundation.layout.ExperimentalLayoutApi::class)
    @JvmField val P: androidx.compose.foundation.layout.FlowRowOverflow = androidx.compose.foundation.layout.FlowRowOverflow.Visible
    /**
     * Every write counts as a change, even of an equal or the same object, so readers recompose on
     * each set.
     */
    @JvmField val Y: SnapshotMutationPolicy<Any?> = androidx.compose.runtime.neverEqualPolicy()
    /**
     * The handler's key: context[I] gives the installed CoroutineExceptionHandler, or null when
     * there is none.
     */
    @JvmField val I: CoroutineContext.Key<CoroutineExceptionHandler> = CoroutineExceptionHandler

    @JvmField
    val setPolicy = B as NodeSetter

    @JvmField
    val setLocals = A as NodeSetter

    @JvmField
    val setKeyHash = C as NodeSetter

    @JvmField
    val setModifier = z as NodeSetter

    @JvmField
    val startAlignment: Alignment.Horizontal = Alignment.Start

    @JvmField
    val topAlignment: Alignment.Vertical = Alignment.Top

    @JvmField
    val centerAlignment = ScrollOptions(Alignment.CenterVertically)
}

// ---- The word-search engine's data ------------------------------------------------------------

/** A grid step: a rows and b columns per letter. */
class Direction(@JvmField val a: Int, @JvmField val b: Int)

/** A board's size (a), how many words to place (b), the directions allowed (c) and the decoy ratio (d). */
class GridConfig(@JvmField val a: Int, @JvmField val b: Int, @JvmField val c: List<Direction>, @JvmField val d: Double)

/** A hidden word for a count of leftover cells: the word (a) and its clue (b). */
class WordSearchSpec(@JvmField val a: String, @JvmField val b: String) {
    @JvmField val word = a
    /**
     * word is the same String as a; cells is the same String as b, the clue, not a count.
     */
    @JvmField val cells = b
}

/** Text layout helpers: a child's parent data and its row weight, a style resolved for a direction. */
object TextComposable {
    @JvmStatic fun n(measurable: androidx.compose.ui.layout.IntrinsicMeasurable): Any? = measurable.parentData

    /**
     * Children with no weight, or outside a Row or Column, weigh 0, as an unweighted child does.
     */
    @JvmStatic
    @Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
    fun p(parentData: Any?): Float = (parentData as? androidx.compose.foundation.layout.RowColumnParentData)?.weight ?: 0f

    @JvmStatic
    fun v(style: TextStyle, direction: androidx.compose.ui.unit.LayoutDirection): TextStyle =
        androidx.compose.ui.text.resolveDefaults(style, direction)

    /**
     * Material 3's Text with the compiled defaults mask of the files' version (bit 1 modifier,
     * 4 font size, 6 weight, 7 family, 8 letter spacing, 9 decoration, 10 alignment, 11 line
     * height, 12 overflow, 13 soft wrap, 14 max lines, 15 min lines, 16 layout callback).
     */
    @JvmStatic
    fun text(
        text: String, modifier: Modifier?, color: Long, fontSize: Long, fontWeight: ColorDefault?, fontFamily: FontFamily?,
        letterSpacing: Long, textDecoration: androidx.compose.ui.text.style.TextDecoration?, textAlign: Any?,
        lineHeight: Long, overflow: Int, softWrap: Boolean, maxLines: Int, minLines: Int, onTextLayout: ((androidx.compose.ui.text.TextLayoutResult) -> Unit)?,
        composer: Composer, changed: Int, changed1: Int, defaults: Int,
    ) {
        // A set bit keeps Text's default, as in textStyleOf.
        fun default(bit: Int) = defaults and (1 shl bit) != 0
        // softWrap becomes true whenever bit 13 is set; color has no bit and always comes from the
        // color argument.
        val content: @Composable () -> Unit = {
            Text(
                text,
                modifier = if (default(1) || modifier == null) Modifier else modifier,
                color = Color(color.toULong()),
                fontSize = if (default(4)) TextUnit.Unspecified else textUnit(fontSize),
                fontWeight = if (default(6)) null else fontWeight?.weight,
                fontFamily = if (default(7)) null else fontFamily,
                letterSpacing = if (default(8)) TextUnit.Unspecified else textUnit(letterSpacing),
                textDecoration = if (default(9)) null else textDecoration,
                textAlign = if (default(10)) null else textAlign as androidx.compose.ui.text.style.TextAlign?,
                lineHeight = if (default(11)) TextUnit.Unspecified else textUnit(lineHeight),
                overflow = if (default(12)) TextOverflow.Clip else overflowOf(overflow),
                softWrap = default(13) || softWrap,
                maxLines = if (default(14)) Int.MAX_VALUE else maxLines,
                minLines = if (default(15)) 1 else minLines,
                onTextLayout = if (default(16)) null else onTextLayout,
            )
        }
        (content as androidx.compose.runtime.internal.ComposableLambda).invoke(composer, changed)
    }

    /** Material 3's Text of a styled text; zero or null values take Text's defaults. */
    @JvmStatic
    fun richText(
        text: RichText, modifier: Modifier?, color: Long, fontSize: Long, fontFamily: FontFamily?, letterSpacing: Long, lineHeight: Long,
        overflow: Int, softWrap: Boolean, maxLines: Int, minLines: Int, inlineContent: Map<String, androidx.compose.foundation.text.InlineTextContent>?,
        onTextLayout: ((androidx.compose.ui.text.TextLayoutResult) -> Unit)?, style: TextStyle?, composer: Composer, changed: Int,
    ) {
        // Negative maxLines and minLines take the defaults too: no limit and 1.
        val content: @Composable () -> Unit = {
            Text(
                text.annotated,
                modifier = modifier ?: Modifier,
                color = Color(color.toULong()),
                fontSize = if (fontSize == 0L) TextUnit.Unspecified else textUnit(fontSize),
                fontFamily = fontFamily,
                letterSpacing = if (letterSpacing == 0L) TextUnit.Unspecified else textUnit(letterSpacing),
                lineHeight = if (lineHeight == 0L) TextUnit.Unspecified else textUnit(lineHeight),
                overflow = overflowOf(overflow),
                softWrap = softWrap,
                maxLines = if (maxLines <= 0) Int.MAX_VALUE else maxLines,
                minLines = if (minLines <= 0) 1 else minLines,
                inlineContent = inlineContent ?: emptyMap(),
                onTextLayout = onTextLayout ?: {},
                style = style ?: LocalTextStyle.current,
            )
        }
        (content as androidx.compose.runtime.internal.ComposableLambda).invoke(composer, changed)
    }

    /** Content drawn with [style] merged into the current text style. */
    @Composable
    @JvmStatic
    fun provideStyle(style: TextStyle, content: ComposableLambda) {
        // The style is merged into the current one, so fields it leaves unspecified keep the outer
        // values.
        ProvideTextStyle(style, content.asComposable())
    }

    /**
     * Only 2 and 3 are mapped; 0, 1 and every other value clip.
     */
    private fun overflowOf(value: Int) = when (value) {
        2 -> TextOverflow.Ellipsis
        3 -> TextOverflow.Visible
        else -> TextOverflow.Clip
    }
}

/**
 * The tables the difficulty levels draw from: a(size) the word count of a normal board, b(size)
 * the most words a board of that side takes, c(size) the directions of a normal board, a and b
 * the easy directions (small and large boards), d all eight directions.
 */
object DifficultyTables {
    /**
     * Each Direction is (row step, column step); rows grow downward, so north is -1 and south +1.
     */
    private val east = Direction(0, 1)
    private val south = Direction(1, 0)
    private val southEast = Direction(1, 1)
    private val northEast = Direction(-1, 1)
    private val west = Direction(0, -1)
    private val north = Direction(-1, 0)
    private val northWest = Direction(-1, -1)
    private val southWest = Direction(1, -1)

    @JvmField val a: List<Direction> = listOf(east, south)
    @JvmField val b: List<Direction> = listOf(east, south, southEast)
    /**
     * Clockwise from east, rows counted downward.
     */
    @JvmField val d: List<Direction> = listOf(east, southEast, south, southWest, west, northWest, north, northEast)

    /**
     * Never below 3: size 5 gives 3, size 12 gives 10.
     */
    @JvmStatic fun a(size: Int): Int = maxOf(3, size - 2)

    @JvmStatic fun b(size: Int): Int = size

    /**
     * Boards of side 10 and up add west and north, so words may read backwards; smaller ones keep
     * four forward directions.
     */
    @JvmStatic
    fun c(size: Int): List<Direction> =
        if (size >= 10) listOf(east, south, southEast, northEast, west, north) else listOf(east, south, southEast, northEast)

    /** The names GameScreenLambda reads them by. */
    @JvmStatic fun wordCount(size: Int): Int = a(size)
    @JvmStatic fun wordsFor(size: Int): List<Direction> = c(size)
    /**
     * Evaluated once, at load: the six directions of a side-10 board.
     */
    @JvmField val defaultWords: List<Direction> = c(10)
}
