@file:Suppress(
    "INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "UNCHECKED_CAST", "EXPOSED_PARAMETER_TYPE", "EXPOSED_RECEIVER_TYPE",
    "EXPOSED_PROPERTY_TYPE", "EXPOSED_TYPEALIAS_EXPANDED_TYPE", "EXPOSED_FUNCTION_RETURN_TYPE", "ClassName",
)
@file:OptIn(androidx.compose.foundation.ExperimentalFoundationApi::class)

package unnamed

import android.view.View
import androidx.activity.compose.BackHandler
import androidx.compose.foundation.OverscrollEffect
import androidx.compose.foundation.gestures.BringIntoViewSpec
import androidx.compose.foundation.gestures.FlingBehavior
import androidx.compose.foundation.gestures.ScrollableState
import androidx.compose.foundation.gestures.scrollable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.BoxScopeInstance
import androidx.compose.foundation.layout.BoxWithConstraintsScope
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.Dp
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.ProvidableCompositionLocal
import androidx.compose.runtime.ProvidedValue
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.input.pointer.PointerInputScope
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.layout.MeasurePolicy
import androidx.compose.ui.layout.MeasureResult
import androidx.compose.ui.layout.SubcomposeLayout
import androidx.compose.ui.layout.SubcomposeMeasureScope
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.Constraints
import androidx.compose.ui.unit.TextUnit
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.DisposableHandle
import kotlinx.coroutines.coroutineScope
import sun.misc.Unsafe
import androidx.compose.foundation.gestures.Orientation
import androidx.compose.runtime.internal.ComposableLambda
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontFamily

// The remaining names of WordGameUiKt: coroutine continuations and segments, scrolling, hosted
// content, box with constraints and the restarts of its composables.

/** The platform's Unsafe. */
object jc {
    /**
     * getDeclaredField throws if the platform has no such field, which makes this object's
     * initialisation fail.
     */
    @JvmField
    val a: Unsafe = Unsafe::class.java.getDeclaredField("theUnsafe").let {
        // The field is private, so it must be made accessible before reading it.
        it.isAccessible = true
        // A static field, so it is read with a null receiver.
        it.get(null) as Unsafe
    }
}

/** A dispatched continuation: its slot holds the cancellable continuation it can reuse. */
class DispatchedContinuation(private val delegate: kotlin.coroutines.Continuation<Any?>) : kotlin.coroutines.Continuation<Any?> by delegate {
    /**
     * Volatile because it is also read and written through its raw offset m.
     */
    @Volatile
    @JvmField
    var reusableContinuation: Any? = null

    companion object {
        /**
         * Found by the field's name, so renaming reusableContinuation makes class initialisation
         * throw NoSuchFieldException.
         */
        @JvmField
        val m: Long = jc.a.objectFieldOffset(DispatchedContinuation::class.java.getDeclaredField("reusableContinuation"))
    }
}

/** The state of an active continuation. */
object ActiveState {
    @JvmField
    val marker: Any = o10("Active", 0)
}

/** A completed continuation's state: d is the token of an idempotent resume. */
class CompletedContinuation(@JvmField val result: Any?, @JvmField val d: Any?)

/** A cancellable continuation: its mode, decision and index word, state and parent handle. */
class vi(@JvmField val mode: Int, @JvmField val delegate: kotlin.coroutines.Continuation<Any?>) {
    @Volatile
    @JvmField
    var decisionAndIndex: Int = 536870911

    @Volatile
    @JvmField
    var state: Any? = ActiveState.marker

    @JvmField
    var parentHandle: DisposableHandle? = null

    /** Detaches from the parent job: its handle is disposed and dropped. */
    fun p() {
        // Dispose, then drop the handle, so a second call to p() finds null and disposes nothing.
        parentHandle?.dispose()
        parentHandle = null
    }

    companion object {
        /**
         * Tied to the field name decisionAndIndex; a rename breaks class initialisation.
         */
        @JvmField
        val k: Long = jc.a.objectFieldOffset(vi::class.java.getDeclaredField("decisionAndIndex"))

        /**
         * Tied to the field name state; a rename breaks class initialisation.
         */
        @JvmField
        val m: Long = jc.a.objectFieldOffset(vi::class.java.getDeclaredField("state"))
    }
}

/** A node of a concurrent linked list: its next link sits at offset a. */
open class ConcurrentLinkedListNode {
    @Volatile
    @JvmField
    var next: Any? = null

    companion object {
        /**
         * Tied to the field name next, which subclasses such as Segment share.
         */
        @JvmField
        val a: Long = jc.a.objectFieldOffset(ConcurrentLinkedListNode::class.java.getDeclaredField("next"))
    }
}

/** A segment: d its id, c() whether it is removed, d() unlinks it from its neighbours. */
open class Segment(@JvmField val d: Long, @JvmField var prev: Segment?) : ConcurrentLinkedListNode() {
    @Volatile
    @JvmField
    var removed = false

    /**
     * Open so a subclass can add its own conditions for being removed.
     */
    open fun c(): Boolean = removed

    /**
     * The two neighbours are linked to each other with plain writes, not atomic ones. This segment
     * keeps its own links.
     */
    fun d() {
        // A next link that is not a Segment (null included) leaves prev pointing at null.
        val following = next as? Segment
        prev?.next = following
        following?.prev = prev
    }
}

/** coroutineScope of a suspending block. */
object CoroutineScopeRunner {
    /**
     * Returns only after every child started in the block finishes. A child's failure cancels the
     * others and is rethrown here.
     */
    suspend fun run(block: (Any?, Any?) -> Any?): Any? = coroutineScope { (block as suspend (CoroutineScope) -> Any?)(this) }
}

/** The block of runUntilAborted: the block called with the action. */
class RunUntilAbortedBlock(private val action: () -> Any?, private val block: (Any?, Any?) -> Any?, completion: Any?, @JvmField val variant: Byte) : SuspendBlock() {
    /**
     * A one-parameter suspend function takes two arguments at runtime, the second being its
     * continuation; that is why the two-argument block can be cast this way.
     */
    override suspend fun run(scope: Any?): Any? = (block as suspend (Any?) -> Any?)(action)
}

/** Compose's scrollable; the overscroll effect and bring-into-view spec (experimental foundation types) are held untyped. */
fun scrollableOf(
    overscroll: Any?, bringIntoView: Any?, flingBehavior: FlingBehavior?,
    interaction: androidx.compose.foundation.interaction.MutableInteractionSource?, orientation: Orientation, state: ScrollableState,
    enabled: Boolean, reverseDirection: Boolean,
): Modifier = Modifier.scrollable(
    state, orientation, overscroll as OverscrollEffect?, enabled, reverseDirection, flingBehavior, interaction,
    bringIntoView as BringIntoViewSpec?,
)

/** Modifier.pointerInput: a key and the block it restarts. */
fun <T> kz(key: Any?, block: (Any?, Any?) -> Any?): Modifier = Modifier.pointerInput(key, block as suspend PointerInputScope.() -> Unit)

/** Modifier.onGloballyPositioned. */
fun h2(callback: Any): Modifier = Modifier.onGloballyPositioned { (callback as (Any?) -> Any?)(it) }

/** A snapshot state's policy. */

/** String.repeat. */
object StringRepeat {
    @JvmStatic
    fun repeat(text: String, count: Int): String = text.repeat(count)
}

/** A text unit's value. */
object TextUnitValue {
    @JvmStatic
    fun of(unit: Long): Float = TextUnit(unit).value
}

/** Modifier.semantics. */
object SemanticsModifiers {
    @JvmStatic
    fun withSemantics(modifier: Modifier, mergeDescendants: Boolean, properties: (Any?) -> Any?): Modifier =
        modifier.semantics(mergeDescendants) { properties(this) }
}

/** BackHandler of activity-compose. */
object BackHandlerCall {
    @JvmStatic
    fun backHandler(enabled: Boolean, onBack: () -> Any?, composer: Composer, changed: Int) = composer.compose { BackHandler(enabled) { onBack() } }
}

/** The lifecycle owner's composition local; g is its lifecycle. */
object LocalLifecycleOwnerHolder {
    @JvmField
    val local = androidx.lifecycle.compose.LocalLifecycleOwner
}


/** A wrapped value: null is held as [NULL]. */
class WrappedValue(@JvmField val value: Any?)

/**
 * Stands in a WrappedValue for null, so a held null can be told apart from no value at all.
 */
@JvmField
val NULL: Any = o10("NULL", 1)

/** A view-bound holder: while its view is attached, a detach calls [onEvent]. */
class ViewBoundHolder(@JvmField val view: View, @JvmField var value: Any?, @JvmField val onEvent: () -> Any?) : View.OnAttachStateChangeListener {
    override fun onViewAttachedToWindow(v: View) = Unit

    /**
     * Fires on every detach while the listener is registered, not just the first.
     */
    override fun onViewDetachedFromWindow(v: View) {
        onEvent()
    }
}

/** The holder's effect: it listens to its view until disposed. */
class ViewBoundEffect(private val holder: ViewBoundHolder, @JvmField val variant: Byte) : (Any?) -> Any? {
    override fun invoke(scope: Any?): Any? {
        // Added when the effect enters composition.
        holder.view.addOnAttachStateChangeListener(holder)
        // Removed on dispose, so a holder never fires after its effect has left composition.
        return (scope as androidx.compose.runtime.DisposableEffectScope).onDispose {
            holder.view.removeOnAttachStateChangeListener(holder)
        }
    }
}

/** The composition local of the view-bound holder. */
object ViewBoundLocal {
    @JvmField
    val local: ProvidableCompositionLocal<ViewBoundHolder?> = staticCompositionLocalOf { null }
}

fun ProvidableCompositionLocal<ViewBoundHolder?>.a(value: ViewBoundHolder): ProvidedValue<ViewBoundHolder?> = provides(value)

/**
 * Three-argument lambdas of the file: variant 2 measures a box with constraints (its content
 * composed with the constraints' scope), variant 15 composes two contents one after the other.
 */
class BoxMeasureOrGameContent(private val first: Any?, private val second: Any?, @JvmField val variant: Byte) : (Any?, Any?) -> Any? {
    // Every variant other than 2 is forwarded to gameContent with the variant as its number.
    override fun invoke(p1: Any?, p2: Any?): Any? = when (variant.toInt()) {
        2 -> {
            val scope = p1 as SubcomposeMeasureScope
            val constraints = p2 as Constraints
            val boxScope = ConstraintsBoxScope(scope, constraints)
            // A single Unit slot, composed at measure time, so the content can depend on these
            // constraints.
            val measurables = scope.subcompose(Unit) { (second as ComposableLambda).invoke(boxScope, currentComposer, 0) }
            (first as MeasurePolicy).run { scope.measure(measurables, constraints) }
        }
        else -> gameContent(first, second, variant.toInt(), p1 as Composer, p2 as Int)
    }
}

/** What a box with constraints' content reads: its constraints in pixels and dp (foundation's scope is package-private). */
class ConstraintsBoxScope(private val density: Density, override val constraints: Constraints) :
    BoxWithConstraintsScope, BoxScope by BoxScopeInstance {
    /**
     * Pixels divided by density, for example 1080 px at density 2.75 gives about 392.7 dp.
     */
    override val minWidth: Dp get() = with(density) { constraints.minWidth.toDp() }
    /**
     * An unbounded width reads as Dp.Infinity. Minimums are always finite.
     */
    override val maxWidth: Dp get() = if (constraints.hasBoundedWidth) with(density) { constraints.maxWidth.toDp() } else Dp.Infinity
    override val minHeight: Dp get() = with(density) { constraints.minHeight.toDp() }
    override val maxHeight: Dp get() = if (constraints.hasBoundedHeight) with(density) { constraints.maxHeight.toDp() } else Dp.Infinity
}

/** SubcomposeLayout of a measure block. */
internal fun s4p(modifier: Modifier, measure: (Any?, Any?) -> Any?, composer: Composer, changed: Int) = composer.compose {
    // The measure block gets the subcompose scope and the constraints and must return a
    // MeasureResult.
    SubcomposeLayout(modifier) { constraints -> measure(this, constraints) as MeasureResult }
}

/** Composable lambdas of the file with their captures: hosted content (1) and the restarts of constrainedBox (2). */
class BoxContentLambda private constructor(private val a: Array<Any?>, private val variant: Int) : (Composer, Int) -> Unit {
    /**
     * Variant 1 reads only the modifier at index 0 and the content at index 2.
     */
    constructor(modifier: Modifier, holder: MutableState<Any?>, content: ComposableLambda, variant: Byte) : this(arrayOf(modifier, holder, content), variant.toInt())

    /**
     * Variant 2 needs all four entries, with changed at index 3.
     */
    constructor(modifier: Modifier, alignment: Alignment, content: ComposableLambda, changed: Int, variant: Byte) :
        this(arrayOf(modifier, alignment, content, changed), variant.toInt())

    override fun invoke(composer: Composer, changed: Int) {
        if (variant == 2) {
            // The captured flags with bit 0 set go through changedFlags. The flags the composer
            // passes are not used.
            constrainedBox(a[0] as Modifier, a[1] as Alignment, a[2] as ComposableLambda, composer, CoroutineUtils.changedFlags((a[3] as Int) or 1))
        } else {
            composer.compose { Box(a[0] as Modifier) { (a[2] as ComposableLambda).invoke(currentComposer, 0) } }
        }
    }
}

/** The restarts of hostedContent (0) and hostedContentWithState (1). */
class HostedContentRestart(private val modifier: Modifier, private val content: ComposableLambda, private val changed: Int, @JvmField val variant: Byte) :
    (Composer, Int) -> Unit {
    override fun invoke(composer: Composer, ignored: Int) {
        // The captured flags with bit 0 set, never the ones the composer passes.
        val flags = CoroutineUtils.changedFlags(changed or 1)
        if (variant.toInt() == 0) hostedContent(modifier, content, composer, flags) else hostedContentWithState(modifier, content, composer, flags)
    }
}

/** The restarts of the text composables. */
class AnnotatedTextRestart(
    private val text: AnnotatedString, private val modifier: Modifier, private val style: TextStyle, private val onLayout: ((Any?) -> Any?)?, private val overflow: Int,
    private val softWrap: Boolean, private val maxLines: Int, private val minLines: Int, private val inlineContent: Map<*, *>?,
    private val changed: Int, private val changed1: Int,
) : (Composer, Int) -> Unit {
    override fun invoke(composer: Composer, ignored: Int) = annotatedText(
        text, modifier, style, onLayout, overflow, softWrap, maxLines, minLines, inlineContent, composer,
        CoroutineUtils.changedFlags(changed or 1), CoroutineUtils.changedFlags(changed1),
    )
}

class BasicTextRestart(
    private val text: String, private val modifier: Modifier, private val style: TextStyle, private val overflow: Int,
    private val softWrap: Boolean, private val maxLines: Int, private val minLines: Int, private val changed: Int, private val defaults: Int,
) : (Composer, Int) -> Unit {
    override fun invoke(composer: Composer, ignored: Int) = basicText(
        text, modifier, style, overflow, softWrap, maxLines, minLines, composer, CoroutineUtils.changedFlags(changed or 1), defaults,
    )
}

class LinkedTextLayoutRestart(
    private val modifier: Modifier, private val text: AnnotatedString, private val onLayout: ((Any?) -> Any?)?, private val hasInlineContent: Boolean,
    private val inlineContent: Map<*, *>?, private val style: TextStyle, private val overflow: Int, private val softWrap: Boolean,
    private val maxLines: Int, private val minLines: Int, private val resolver: FontFamily.Resolver, private val onTextUpdate: (Any?) -> Any?,
    private val changed: Int, private val changed1: Int,
) : (Composer, Int) -> Unit {
    override fun invoke(composer: Composer, ignored: Int) = linkedTextLayout(
        modifier, text, onLayout, hasInlineContent, inlineContent, style, overflow, softWrap, maxLines, minLines, resolver,
        onTextUpdate, composer, CoroutineUtils.changedFlags(changed or 1), CoroutineUtils.changedFlags(changed1),
    )
}

/** The restarts of hintRow and wordChip. */
class WordRowRestart private constructor(private val a: Array<Any?>, private val chip: Boolean) : (Composer, Int) -> Unit {
    /**
     * Both constructors put changed at index 4, which invoke reads for either kind.
     */
    constructor(hint: String, letterCount: Int, revealed: Boolean, answer: String?, changed: Int) :
        this(arrayOf(hint, letterCount, revealed, answer, changed), false)

    constructor(count: Int, label: String, colorIndex: Int?, showColorName: Boolean, changed: Int) :
        this(arrayOf(count, label, colorIndex, showColorName, changed), true)

    override fun invoke(composer: Composer, ignored: Int) {
        val flags = CoroutineUtils.changedFlags((a[4] as Int) or 1)
        // The chip flag alone decides which composable the packed arguments go to.
        if (chip) wordChip(a[0] as Int, a[1] as String, a[2] as Int?, a[3] as Boolean, composer, flags)
        else hintRow(a[0] as String, a[1] as Int, a[2] as Boolean, a[3] as String?, composer, flags)
    }
}

class WordRevealedRestart(
    private val stars: Int, private val word: String, private val elapsed: Int, private val primaryLabel: String,
    private val secondaryLabel: String, private val onPrimary: () -> Any?, private val onSecondary: () -> Any?, private val changed: Int,
) : (Composer, Int) -> Unit {
    override fun invoke(composer: Composer, ignored: Int) = wordRevealedOverlay(
        stars, word, elapsed, primaryLabel, secondaryLabel, onPrimary, onSecondary, composer, CoroutineUtils.changedFlags(changed or 1),
    )
}

/** The semantics of a neutral word chip: it reads as its count of letters. */
class WordCountSemantics(private val count: Int, @JvmField val variant: Byte) : (Any?) -> Any? {
    /**
     * A count of 5 reads as "5 letras".
     */
    override fun invoke(receiver: Any?): Any? {
        (receiver as SemanticsPropertyReceiver).contentDescription = "$count letras"
        return Unit
    }
}
