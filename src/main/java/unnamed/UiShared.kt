@file:Suppress(
    "INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "UNCHECKED_CAST", "EXPOSED_PARAMETER_TYPE", "EXPOSED_RECEIVER_TYPE",
    "EXPOSED_PROPERTY_TYPE", "EXPOSED_TYPEALIAS_EXPANDED_TYPE", "EXPOSED_FUNCTION_RETURN_TYPE",
)

@file:OptIn(androidx.compose.ui.ExperimentalComposeUiApi::class)

package unnamed

import android.content.Context
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.windowInsetsPadding
import androidx.compose.foundation.lazy.LazyRow
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.intPreferencesKey
import androidx.datastore.preferences.preferencesDataStore
import androidx.lifecycle.ViewModel
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.map
import android.view.View
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.BoxScopeInstance
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.maybeCachedBoxMeasurePolicy
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.ProvidedValue
import androidx.compose.runtime.SnapshotMutationPolicy
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.internal.ComposableLambda
import androidx.compose.runtime.internal.rememberComposableLambda
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.neverEqualPolicy
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.runtime.structuralEqualityPolicy
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.clip
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.layout.MeasurePolicy
import androidx.compose.ui.node.ComposeUiNode
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.isUnspecified
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.StateFlow

// Compose names that files of other issues use too (ComposeHelpers, DelayedNotifier,
// GameScreenLambda, WordSearchEmitter): kept here for the merge.

/** A composable called in its compiled form from ordinary code: see [compose]. */
private val invokeContent: @Composable (@Composable () -> Unit) -> Unit = { content -> content() }

/**
 * Runs [content] in this composer's current group, as a hand-compiled composable calls a real
 * composable: through a composable lambda's compiled invoke.
 */
fun Composer.compose(content: @Composable () -> Unit) {
    (invokeContent as ComposableLambda).invoke(content, this, 0)
}

/** Runs [content] and hands back what it returned: for the composables that return a value. */
fun <T> Composer.composeValue(content: @Composable () -> T): T {
    var result: Any? = null
    compose { result = content() }
    return result as T
}

typealias zv0 = Modifier

/** A size modifier (fillMaxSize). */
typealias z30 = Modifier

typealias wv0 = Modifier.Companion

/** The modifier chain's start. */
val Modifier.Companion.a: Modifier.Companion get() = this

/** Modifier.then. */
fun Modifier.d(other: Modifier): Modifier = then(other)

/** A function without arguments, as the files implement and call it. */
fun interface e80 : () -> Any? {
    fun a(): Any?

    override fun invoke(): Any? = a()
}

/** A function of one argument (a lambda with receiver, an effect, a content block). */
interface p80 : (Any?) -> Any?

/** A function of two arguments, called as g. */
interface t80 : (Any?, Any?) -> Any? {
    fun g(first: Any?, second: Any?): Any? = invoke(first, second)
}

typealias ky0 = MutableState<Any?>

/** mutableStateOf with its policy. */
fun l71(value: Any?, policy: SnapshotMutationPolicy<Any?>): MutableState<Any?> = mutableStateOf(value, policy)

/** An int state: Compose's mutableIntStateOf; h reads it. */
class i71(value: Int) : MutableIntState by mutableIntStateOf(value) {
    fun h(): Int = intValue
}

/** A color as the files pass it: the packed value of Compose's Color. */
typealias gl = Color

val Color.a: Long get() = value.toLong()

/** The Color of a packed value. */
fun color(value: Long): Color = Color(value.toULong())

/** The color with another alpha. */
fun Color.Companion.b(color: Long, alpha: Float): Long = color(color).copy(alpha = alpha).a

typealias ku0 = MeasurePolicy

typealias z02 = TextStyle

typealias gn = ComposableLambda

fun gn(key: Int, tracked: Boolean, block: Any): ComposableLambda =
    androidx.compose.runtime.internal.composableLambdaInstance(key, tracked, block)

typealias c61 = androidx.compose.foundation.gestures.Orientation

typealias af = Alignment.Vertical

typealias w70 = FontWeight

val FontWeight.Companion.m: FontWeight get() = Bold
val FontWeight.Companion.l: FontWeight get() = SemiBold

typealias nx0 = androidx.compose.foundation.interaction.MutableInteractionSource

typealias ys1 = SolidColor

fun ys1(color: Long): SolidColor = SolidColor(color(color))

/** The empty collections of the Kotlin library. */
object w10 {
    @JvmField
    val f: List<Any?> = emptyList()
}

object x10 {
    @JvmField
    val f: Map<Any?, Any?> = emptyMap()
}

object b20 {
    @JvmField
    val f: Set<Any?> = emptySet()
}

/** kotlin.collections helpers. */
object zk {
    /** getOrNull. */
    @JvmStatic
    fun g0(index: Int, list: List<*>): Any? = list.getOrNull(index)
}

/** The failures that Kotlin's library raises. */
class tb(val variant: Byte) {
    companion object {
        /** require(false): IllegalArgumentException with the message. */
        @JvmStatic
        fun t(message: String): Nothing = throw IllegalArgumentException(message)

        /** error(message + value): IllegalStateException. */
        @JvmStatic
        fun g(value: Any?, message: String): Nothing = throw IllegalStateException(message + value)
    }
}

/** Kotlin's Intrinsics. */
object xh0 {
    /** The game screen's layout of its six parts. */
    @JvmStatic
    fun a(header: ComposableLambda, progress: ComposableLambda, board: ComposableLambda, words: ComposableLambda, overlay: ComposableLambda, bottomBar: ComposableLambda, composer: Composer, changed: Int) =
        gameLayout(header, progress, board, words, overlay, bottomBar, composer, changed)

    /** The marker a reusable continuation's slot holds while it is claimed. */
    @JvmField
    val j: o10 = o10("REUSABLE_CLAIMED", 1.toByte())

    @JvmStatic
    fun l(first: Any?, second: Any?): Boolean = first == second
}

/** Compose's Updater.set, node constructor and composition locals. */
object xm1 {
    /** Sets [value] on the node being emitted through [setter] when it is new or changed. */
    @JvmStatic
    fun x(setter: dm, composer: Composer, value: Any?) {
        if (composer.inserting || composer.rememberedValue() != value) {
            composer.updateRememberedValue(value)
            composer.apply<Any?, Any>(value) { setter(this, it) }
        }
    }

    /**
     * The newer runtime checks here that no change is applied to a deactivated node; Compose
     * 1.7.5 has no such check, so nothing is left to do.
     */
    @JvmStatic
    fun u(composer: Composer) = Unit

    /** The primary button of a label (defaults 12: no modifier, enabled). */
    @JvmStatic
    fun b(label: String, onClick: e80, modifier: Modifier?, unused: Boolean, composer: Composer, changed: Int, defaults: Int) =
        composer.compose { androidx.compose.material3.Button(onClick = { onClick.a() }, modifier = (modifier ?: Modifier).fillMaxWidth()) { Text(label) } }

    /** The secondary (outlined) button of a label. */
    @JvmStatic
    fun c(label: String, onClick: e80, modifier: Modifier?, unused: Boolean, composer: Composer, changed: Int, defaults: Int) =
        composer.compose { androidx.compose.material3.OutlinedButton(onClick = { onClick.a() }, modifier = (modifier ?: Modifier).fillMaxWidth()) { Text(label) } }
}

/** A node setter: the node, then the value. */
typealias dm = (Any?, Any?) -> Unit

/** A node factory. */
typealias gp = () -> Any

object rk0 {
    @JvmField
    val U: gp = ComposeUiNode.Constructor
}

/** Compose's alignments, node setters and state policies. */
object j2 {
    val g: Alignment = Alignment.TopStart
    val i: Alignment = Alignment.TopEnd
    val k: Alignment = Alignment.Center
    val n: Alignment = Alignment.BottomCenter
    val p: Alignment.Vertical = Alignment.Top
    val q: Alignment.Vertical = Alignment.CenterVertically
    val r: Alignment.Horizontal = Alignment.Start
    val s: Alignment.Horizontal = Alignment.CenterHorizontally
    val z: dm = ComposeUiNode.SetModifier as dm
    val A: dm = ComposeUiNode.SetResolvedCompositionLocals as dm
    val B: dm = ComposeUiNode.SetMeasurePolicy as dm
    val C: dm = ComposeUiNode.SetCompositeKeyHash as dm
    val Y: SnapshotMutationPolicy<Any?> = structuralEqualityPolicy()
    val c0: SnapshotMutationPolicy<Any?> = neverEqualPolicy()
}


typealias bf = Alignment

/** Box's measure policy. */
object eg {
    @JvmStatic
    fun c(alignment: Alignment, propagateMinConstraints: Boolean): MeasurePolicy =
        maybeCachedBoxMeasurePolicy(alignment, propagateMinConstraints)
}

/** BoxScope.align outside a Box's content lambda. */
object jg {
    @JvmField
    val a: BoxScopeInstance = BoxScopeInstance
}

fun BoxScopeInstance.a(modifier: Modifier, alignment: Alignment): Modifier = with(this) { modifier.align(alignment) }

/** Size modifiers; c alone is fillMaxSize. */
object bq1 {
    @JvmField
    val c: Modifier = Modifier.fillMaxSize()

    @JvmStatic
    fun b(modifier: Modifier, fraction: Float): Modifier = modifier.fillMaxWidth(fraction)

    @JvmStatic
    fun c(modifier: Modifier, height: Float): Modifier = modifier.height(height.dp)

    @JvmStatic
    fun f(modifier: Modifier, size: Float): Modifier = modifier.size(size.dp)

    @JvmStatic
    fun i(modifier: Modifier, width: Float): Modifier = modifier.width(width.dp)
}

/** Shapes with rounded corners; a alone is the circle (fully rounded). */
object eh1 {
    @JvmField
    val a: RoundedCornerShape = CircleShape

    @JvmStatic
    fun a(radius: Float): RoundedCornerShape = RoundedCornerShape(radius.dp)
}

/** Modifier.clip. */
object v32 {
    @JvmStatic
    fun t(modifier: Modifier, shape: Shape): Modifier = modifier.clip(shape)

    /** A square: Modifier.aspectRatio(1). */
    @JvmStatic
    fun k(): Modifier = Modifier.aspectRatio(1f)

    /** The back arrow icon. */
    @JvmStatic
    fun C(): androidx.compose.ui.graphics.vector.ImageVector =
        androidx.compose.material.icons.Icons.AutoMirrored.Filled.ArrowBack
}

/** Modifier.background with a packed color. */
object ib2 {
    /** Animatable(initial) of a float. */
    @JvmStatic
    fun a(initial: Float): androidx.compose.animation.core.Animatable<Float, androidx.compose.animation.core.AnimationVector1D> =
        androidx.compose.animation.core.Animatable(initial)

    @JvmStatic
    fun f(modifier: Modifier, color: Long, shape: Shape): Modifier = modifier.background(color(color), shape)
}

/** Composition locals of the platform. */
object ip {
    @JvmField
    val h = LocalDensity

    @JvmField
    val k = androidx.compose.ui.platform.LocalFontFamilyResolver

    @JvmField
    val n = androidx.compose.ui.platform.LocalLayoutDirection
}

/** Text units as packed longs, and Spacer, collectAsState. */
object hh1 {
    @JvmStatic
    fun q(value: Int): Long = value.sp.packedValue

    @JvmStatic
    fun p(value: Double): Long = value.sp.packedValue

    /** A text unit of a unit type and a value (TextUnit's pack). */
    @JvmStatic
    fun w(unitType: Long, value: Float): Long = androidx.compose.ui.unit.pack(unitType, value).packedValue

    /** The arithmetic check of a text unit: it must not be unspecified. */
    @JvmStatic
    fun g(unit: Long) {
        require(!TextUnit(unit).isUnspecified) { "Cannot perform operation for Unspecified type." }
    }

    /** Spacer(modifier). */
    @JvmStatic
    fun a(composer: Composer, modifier: Modifier) = composer.compose { Spacer(modifier) }

    /** collectAsState of a state flow. */
    @JvmStatic
    fun i(flow: StateFlow<Any?>, composer: Composer): MutableState<Any?> = hh1i(flow, composer)

    /** collectAsState of a flow with its initial value (defaults bit 1: the composition's context). */
    @JvmStatic
    fun h(flow: Flow<Any?>, initial: Any?, composer: Composer, changed: Int, defaults: Int): MutableState<Any?> =
        composer.composeValue { flow.collectAsState(initial) } as MutableState<Any?>
}

/** Material3's Text in the files' compiled order; see [UiText.text]. */
object f02 {
    @JvmStatic
    fun b(
        text: String, modifier: Modifier?, color: Long, fontSize: Long, fontWeight: FontWeight?, fontFamily: FontFamily?,
        letterSpacing: Long, textDecoration: TextDecoration?, textAlign: TextAlign?, lineHeight: Long, overflow: Int,
        softWrap: Boolean, maxLines: Int, minLines: Int, style: TextStyle?, composer: Composer, changed: Int, changed1: Int,
        defaults: Int,
    ) {
        // The defaults mask counts 18 parameters: text, modifier, color, autoSize, fontSize,
        // fontStyle, fontWeight, fontFamily, letterSpacing, textDecoration, textAlign, lineHeight,
        // overflow, softWrap, maxLines, minLines, onTextLayout, style.
        fun default(bit: Int) = defaults and (1 shl bit) != 0
        val resolvedModifier = if (default(1) || modifier == null) Modifier else modifier
        val resolvedColor = if (default(2)) Color.Unspecified else color(color)
        val resolvedSize = if (default(4)) TextUnit.Unspecified else TextUnit(fontSize)
        val resolvedWeight = if (default(6)) null else fontWeight
        val resolvedFamily = if (default(7)) null else fontFamily
        val resolvedSpacing = if (default(8)) TextUnit.Unspecified else TextUnit(letterSpacing)
        val resolvedDecoration = if (default(9)) null else textDecoration
        val resolvedAlign = if (default(10)) null else textAlign
        val resolvedHeight = if (default(11)) TextUnit.Unspecified else TextUnit(lineHeight)
        val resolvedOverflow = if (default(12)) TextOverflow.Clip else overflowOf(overflow)
        val resolvedWrap = if (default(13)) true else softWrap
        val resolvedMax = if (default(14)) Int.MAX_VALUE else maxLines
        val resolvedMin = if (default(15)) 1 else minLines
        val givenStyle = if (default(17)) null else style
        composer.compose {
            Text(
                text, resolvedModifier, resolvedColor, resolvedSize, null, resolvedWeight, resolvedFamily, resolvedSpacing,
                resolvedDecoration, resolvedAlign, resolvedHeight, resolvedOverflow, resolvedWrap, resolvedMax, resolvedMin,
                style = givenStyle ?: androidx.compose.material3.LocalTextStyle.current,
            )
        }
    }
}

/** TextOverflow of its compiled value: 1 Clip, 2 Ellipsis, 3 Visible. */
fun overflowOf(value: Int): TextOverflow = when (value) {
    2 -> TextOverflow.Ellipsis
    3 -> TextOverflow.Visible
    else -> TextOverflow.Clip
}

/** Effects and the click, alpha and scope helpers of foundation and runtime. */
object s4 {
    /** Modifier.clickable with its compiled defaults (15: enabled, label, role all defaulted). */
    @JvmStatic
    fun x(modifier: Modifier, enabled: Boolean, label: String?, role: Any?, onClick: e80, defaults: Int): Modifier =
        modifier.clickable(
            enabled = if (defaults and 1 != 0) true else enabled,
            onClickLabel = if (defaults and 2 != 0) null else label,
            role = if (defaults and 4 != 0) null else role as androidx.compose.ui.semantics.Role?,
        ) { onClick.a() }

    /** The stars row. */
    @JvmStatic
    fun o(stars: Int, changed: Int, composer: Composer, modifier: Modifier?) = starsRow(stars, changed, composer, modifier)

    /** What a wrapped null holds. */
    @JvmField
    val k: Any = NULL

    /** SubcomposeLayout(modifier) { measure }. */
    @JvmStatic
    fun p(modifier: Modifier, measure: t80, composer: Composer, changed: Int) = s4p(modifier, measure, composer, changed)

    /** Modifier.alpha. */
    @JvmStatic
    fun u(modifier: Modifier, alpha: Float): Modifier = modifier.alpha(alpha)

    /** rememberCoroutineScope's scope, made for the composition. */
    @JvmStatic
    fun A(composer: Composer): kotlinx.coroutines.CoroutineScope =
        androidx.compose.runtime.createCompositionCoroutineScope(kotlin.coroutines.EmptyCoroutineContext, composer)

    /** DisposableEffect(key) { effect }. */
    @JvmStatic
    fun c(key: Any?, effect: p80, composer: Composer) = composer.disposableEffect(key, effect)

    /** LaunchedEffect(key) { block }. */
    @JvmStatic
    fun g(block: t80, composer: Composer, key: Any?) = composer.launchedEffect(key, block)

    /** LaunchedEffect(key1, key2) { block }. */
    @JvmStatic
    fun h(key1: Any?, key2: Any?, block: t80, composer: Composer) = composer.compose {
        androidx.compose.runtime.LaunchedEffect(key1, key2) { (block as suspend (kotlinx.coroutines.CoroutineScope) -> Any?)(this) }
    }
}

/** A suspending block in its compiled form: invoke(receiver, continuation) runs [run]. */
abstract class SuspendBlock : t80 {
    abstract suspend fun run(scope: Any?): Any?

    override fun invoke(scope: Any?, continuation: Any?): Any? =
        suspend { run(scope) }.startCoroutineUninterceptedOrReturn(continuation as kotlin.coroutines.Continuation<Any?>)
}

/** CompositionLocalProvider and rememberComposableLambda. */
object hn {
    @JvmStatic
    fun X(key: Int, block: Any, composer: Composer): ComposableLambda =
        composer.composeValue { rememberComposableLambda(key, true, block) }

    @JvmStatic
    fun a(value: ProvidedValue<*>, content: ComposableLambda, composer: Composer, changed: Int) {
        composer.compose { CompositionLocalProvider(value) { content.invoke(currentComposer, 0) } }
    }
}

/** The theme the game's screens read: the palette as a composition local and the two fonts. */
object GameTheme {
    @JvmField
    val localPalette = staticCompositionLocalOf { GamePalette.Light }

    @JvmField
    val titleFont: FontFamily = FontFamily.SansSerif

    @JvmField
    val bodyFont: FontFamily = FontFamily.Default
}

/** The game's colors, packed. */
class GamePalette(
    @JvmField val background: Long,
    @JvmField val surface: Long,
    @JvmField val textColor: Long,
    @JvmField val secondaryTextColor: Long,
    @JvmField val tileColor: Long,
    @JvmField val accentColor: Long,
    @JvmField val onColoredText: Long,
    @JvmField val wordColors: List<Color>,
) {
    companion object {
        val Light = GamePalette(
            background = Color(0xFFF6F1E7).a,
            surface = Color(0xFFFFFFFF).a,
            textColor = Color(0xFF1F2933).a,
            secondaryTextColor = Color(0xFF6B7280).a,
            tileColor = Color(0xFFE7E1D6).a,
            accentColor = Color(0xFF2F6FED).a,
            onColoredText = Color(0xFFFFFFFF).a,
            wordColors = listOf(
                Color(0xFFE4572E), Color(0xFF29A37B), Color(0xFF2F6FED), Color(0xFF9B51E0), Color(0xFFF2A541),
            ),
        )
    }
}

/** A cold flow, as the files' Java code names its type. */
interface s40 : Flow<Any?>

/** Layout measurement: fu0 is what a layout measures (Measurable: k the parent data, e measure). */
typealias fu0 = androidx.compose.ui.layout.Measurable

fun androidx.compose.ui.layout.Measurable.k(): Any? = parentData

fun androidx.compose.ui.layout.Measurable.e(constraints: Long): androidx.compose.ui.layout.Placeable =
    measure(androidx.compose.ui.unit.Constraints(constraints))

/** mutableStateOf, and the window insets of a view. */
object nh1 {
    /** The view's window insets holder. */
    @JvmStatic
    fun j(view: View): t92 = t92.of(view)

    @JvmStatic
    fun q(value: Any?): MutableState<Any?> = mutableStateOf(value)
}

/** AnnotatedString.hasLinks. */
object bh1 {
    @JvmStatic
    fun t(text: androidx.compose.ui.text.AnnotatedString): Boolean = text.hasLinkAnnotations(0, text.length)
}

/** One level's best result for a profile. */
data class LevelProgress(val profileId: String, val level: Int, val stars: Int)

/** The campaign progress file. */
val Context.progressDataStore: DataStore<Preferences> by preferencesDataStore(name = "progress")

/** The stored progress: every (profile, level) with the best stars earned, one key each. */
class ProgressDao(private val store: DataStore<Preferences>) {
    /** Every stored level of every profile, again after each change. */
    fun observeAll(): s40 = FlowOf(store.data.map { preferences ->
        preferences.asMap().mapNotNull { (key, value) -> rowOf(key.name, value) }
    })

    /** Stores [stars] for the level unless a better result is stored already. */
    suspend fun saveStars(profileId: String, level: Int, stars: Int) {
        store.edit { preferences ->
            val key = intPreferencesKey("$PREFIX$profileId/$level")
            if ((preferences[key] ?: -1) < stars) preferences[key] = stars
        }
    }

    private fun rowOf(name: String, value: Any?): LevelProgress? {
        if (!name.startsWith(PREFIX) || value !is Int) return null
        val rest = name.substring(PREFIX.length)
        val slash = rest.lastIndexOf('/')
        val level = rest.substring(slash + 1).toIntOrNull() ?: return null
        return LevelProgress(rest.substring(0, slash.coerceAtLeast(0)), level, value)
    }

    private companion object {
        const val PREFIX = "stars/"
    }
}

/** The campaign progress that campaignScreen reads, kept in its own preferences file. */
open class ProgressRepository(context: Context) {
    @JvmField
    val dao = ProgressDao(context.applicationContext.progressDataStore)
}

/** The registry's progress store: the scores store is the progress repository. */
val ServiceRegistry.progressRepository: ProgressRepository? get() = scores

/** A flow under the files' flow type. */
class FlowOf(private val flow: Flow<Any?>) : s40 {
    override suspend fun collect(collector: FlowCollector<Any?>) = flow.collect(collector)
}

/** Modifier.windowInsetsPadding. */
object al {
    @JvmStatic
    fun T(modifier: Modifier, insets: WindowInsets): Modifier = modifier.windowInsetsPadding(insets)
}

/** LazyRow with its nulls as the defaults, and Constraints. */
object jo {
    /** Constraints of the bounds, packed. */
    @JvmStatic
    fun w(minWidth: Int, maxWidth: Int, minHeight: Int, maxHeight: Int): Long =
        androidx.compose.ui.unit.Constraints(minWidth, maxWidth, minHeight, maxHeight).value

    @JvmStatic
    fun d(
        modifier: Modifier?, state: Any?, contentPadding: Any?, arrangement: Arrangement.Horizontal, alignment: Any?,
        flingBehavior: Any?, reverseLayout: Boolean, overscroll: Any?, content: p80, composer: Composer, changed: Int,
    ) = composer.compose {
        LazyRow(modifier ?: Modifier, reverseLayout = reverseLayout, horizontalArrangement = arrangement) { content(this) }
    }
}

/** A square board of letters, row by row. */
class LetterGrid(@JvmField val size: Int, @JvmField val letters: List<Char>)

/** A board and the words hidden in it. */
class WordBoard(@JvmField val grid: LetterGrid, @JvmField val words: List<String>)

/** What the game screen shows: the board, the words found, the cells selected, and how the level ended. */
data class GameUiState(
    val board: WordBoard,
    val foundWords: Set<String> = emptySet(),
    val selection: List<Int> = emptyList(),
    val levelWon: Boolean = false,
    val levelLost: Boolean = false,
    val completed: Boolean = false,
)

/** The game's state holder: the screen follows [uiState]; pausing stops the clock while the screen is hidden. */
open class GameViewModel(initial: GameUiState) : ViewModel() {
    protected val state = MutableStateFlow(initial)

    val uiState: StateFlow<GameUiState> get() = state

    @JvmField
    var paused = false

    open fun pause() {
        paused = true
    }

    open fun resume() {
        paused = false
    }
}

/** Plays the game's sounds. */
fun interface FeedbackPlayer {
    fun play(event: String)
}

/** The coroutine scope of a composition. */
typealias xr = kotlinx.coroutines.CoroutineScope

/** Density, m its font scale. */
typealias uv = androidx.compose.ui.unit.Density

fun androidx.compose.ui.unit.Density.m(): Float = fontScale

/** A continuation. */
typealias qq = kotlin.coroutines.Continuation<Any?>
