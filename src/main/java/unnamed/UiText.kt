@file:Suppress(
    "INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "UNCHECKED_CAST", "EXPOSED_PARAMETER_TYPE", "EXPOSED_RECEIVER_TYPE",
    "EXPOSED_PROPERTY_TYPE", "EXPOSED_TYPEALIAS_EXPANDED_TYPE", "EXPOSED_FUNCTION_RETURN_TYPE", "ClassName",
)

@file:OptIn(androidx.compose.runtime.InternalComposeApi::class)

package unnamed

import androidx.compose.foundation.text.InlineChildren
import androidx.compose.foundation.text.TextLinkScope
import androidx.compose.foundation.text.modifiers.TextAnnotatedStringElement
import androidx.compose.foundation.text.modifiers.TextAnnotatedStringNode
import androidx.compose.foundation.text.modifiers.TextStringSimpleElement
import androidx.compose.foundation.text.selection.LocalSelectionRegistrar
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.layout.Measurable
import androidx.compose.ui.layout.MeasurePolicy
import androidx.compose.ui.layout.MeasureResult
import androidx.compose.ui.layout.MeasureScope
import androidx.compose.ui.layout.Placeable
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.ParagraphIntrinsics
import androidx.compose.ui.text.TextLayoutResult
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.intersect
import androidx.compose.ui.text.resolveDefaults
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Constraints
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.IntRect
import androidx.compose.ui.unit.LayoutDirection
import androidx.compose.ui.unit.roundToIntRect
import java.util.concurrent.Executor

// Compose's text layout pieces (foundation's BasicText and its links and inline content) under the
// names WordGameUiKt gives them.

val AnnotatedString.f: List<AnnotatedString.Range<out Any>>? get() = annotations

/** A range of an annotated string: a its item, b its start, c its end, d its tag. */
val AnnotatedString.Range<*>.a: Any? get() = item
val AnnotatedString.Range<*>.b: Int get() = start
val AnnotatedString.Range<*>.c: Int get() = end
val AnnotatedString.Range<*>.d: String get() = tag

/** An inline content annotation: its string is the alternate text's id. */
val String.a: String get() = this

/** The range test of AnnotatedString: whether two ranges meet. */
object RangeOverlap {
    @JvmStatic
    fun intersects(lStart: Int, lEnd: Int, rStart: Int, rEnd: Int): Boolean = intersect(lStart, lEnd, rStart, rEnd)
}

/** The selection registrar's composition local. */
object SelectionRegistrarLocal {
    @JvmField
    val local = LocalSelectionRegistrar
}

/** Selectable text is not composed by these functions: they stop with NotImplementedError. */
object SelectableTextUnsupported {
    /**
     * NotImplementedError is an Error, so a catch of Exception does not stop it.
     */
    @JvmStatic
    fun fail(): Nothing = throw NotImplementedError("An operation is not implemented: selectable text")
}

/** A pair and a triple, read as f, g and h. */
val Pair<*, *>.f: Any? get() = first
val Pair<*, *>.g: Any? get() = second

@get:JvmName("tripleFirst")
val Triple<Int, Int, Any?>.f: Int get() = first

@get:JvmName("tripleSecond")
val Triple<Int, Int, Any?>.g: Int get() = second

val Triple<*, *, *>.h: Any? get() = third

/** The inline content: none (two empty lists), and the composition of the inline children. */
object db {
    @JvmField
    val a: Pair<Any?, Any?> = Pair(emptyList<Any?>(), emptyList<Any?>())

    @JvmStatic
    fun a(text: AnnotatedString, inlineContents: List<*>, composer: Composer, changed: Int) =
        composer.compose { InlineChildren(text, inlineContents as List<AnnotatedString.Range<@androidx.compose.runtime.Composable (String) -> Unit>>) }
}

/**
 * Text measured ahead on an executor when the composition provides one ([je.a]) and the text is
 * long ([je.b]); the measurement warms the paragraph caches the layout uses next.
 */
object je {
    /**
     * The default is null, so nothing is measured ahead until a composition provides an executor.
     * Because this is a static local, changing its value recomposes everything under its provider.
     */
    @JvmField
    val a = staticCompositionLocalOf<Executor?> { null }

    /**
     * 99 characters gives false; 100 gives true.
     */
    @JvmStatic
    fun b(length: Int): Boolean = length >= 100

    @JvmStatic
    fun a(text: AnnotatedString, style: TextStyle, resolver: FontFamily.Resolver, placeholders: List<*>?, softWrap: Boolean, composer: Composer) {
        // Without an executor, this returns before reading the length, the layout direction or the
        // density.
        val executor = composer.consume(a) ?: return
        if (!b(text.length)) return
        val direction = composer.consume(androidx.compose.ui.platform.LocalLayoutDirection)
        val density = composer.consume(androidx.compose.ui.platform.LocalDensity)
        // A rejected task is dropped. The measurement is only a warm-up, and the layout still
        // measures the text itself.
        try {
            executor.execute(ParagraphIntrinsicsTask(style, direction, text.text, density, resolver, softWrap))
        } catch (ignored: java.util.concurrent.RejectedExecutionException) {
        }
    }
}

/** Measures a paragraph's intrinsics once, off the main thread. */
class ParagraphIntrinsicsTask(
    private val style: TextStyle, private val direction: LayoutDirection, private val text: String, private val density: Density,
    private val resolver: FontFamily.Resolver, private val softWrap: Boolean,
) : Runnable {
    override fun run() {
        // The result is discarded; reading maxIntrinsicWidth is what forces the measurement. Only
        // the plain string is measured, with no span styles or placeholders.
        ParagraphIntrinsics(text, resolveDefaults(style, direction), emptyList(), emptyList(), density, resolver).maxIntrinsicWidth
    }
}

/**
 * The text node's measure policy, as foundation's (file-private) EmptyMeasurePolicy: the node takes
 * the largest size its constraints allow and places nothing; its text modifier measures the text.
 */
class EmptyMeasurePolicy private constructor() : MeasurePolicy {
    /**
     * The node takes the full maximum constraints and places no children.
     */
    override fun MeasureScope.measure(measurables: List<Measurable>, constraints: Constraints): MeasureResult =
        layout(constraints.maxWidth, constraints.maxHeight) {}

    companion object {
        /**
         * The constructor is private, so this shared instance is the only one.
         */
        @JvmField
        val f = EmptyMeasurePolicy()
    }
}

/** The modifier of annotated text: foundation's TextAnnotatedStringElement. */
fun annotatedTextElement(
    text: AnnotatedString, style: TextStyle, resolver: FontFamily.Resolver, onLayout: ((Any?) -> Any?)?, overflow: Int, softWrap: Boolean,
    maxLines: Int, minLines: Int, placeholders: List<*>?, onPlaceholderLayout: ((Any?) -> Any?)?, onTextUpdate: ((Any?) -> Any?)?,
): Modifier = TextAnnotatedStringElement(
    text, style, resolver, onLayout as ((TextLayoutResult) -> Unit)?, TextOverflow(overflow), softWrap, maxLines, minLines,
    placeholders as List<AnnotatedString.Range<androidx.compose.ui.text.Placeholder>>?,
    onPlaceholderLayout as ((List<Rect?>) -> Unit)?, null, null,
    onTextUpdate as ((TextAnnotatedStringNode.TextSubstitutionValue) -> Unit)?,
)

/** The modifier of plain text: foundation's TextStringSimpleElement. */
fun plainTextElement(text: String, style: TextStyle, resolver: FontFamily.Resolver, overflow: Int, softWrap: Boolean, maxLines: Int, minLines: Int): Modifier =
    TextStringSimpleElement(text, style, resolver, TextOverflow(overflow), softWrap, maxLines, minLines, null)

/**
 * A state setter: variant 2 shows a text's translation (the substitution while it is shown, the
 * original otherwise), variant 3 keeps the placeholders' positions.
 */
class TextStateSetter(private val state: MutableState<Any?>?, @JvmField val variant: Byte) : (Any?) -> Any? {
    override fun invoke(value: Any?): Any? {
        // For variant 2 the value must be a TextSubstitutionValue, or the cast throws; other
        // variants store value as given. state must not be null, or !! throws.
        state!!.value = if (variant.toInt() == 2) {
            val substitution = value as TextAnnotatedStringNode.TextSubstitutionValue
            if (substitution.isShowingSubstitution) substitution.substitution else substitution.original
        } else value
        // The callback returns Unit, as a Unit-returning lambda would.
        return Unit
    }
}

/** The text's links: foundation's TextLinkScope, its layout as a state and its links composed. */
class m02(text: AnnotatedString) {
    @JvmField
    val scope = TextLinkScope(text)

    @JvmField
    val a: State<TextLayoutResult?> = object : State<TextLayoutResult?> {
        // value reads the scope on every access, so it follows the latest layout rather than a
        // copy.
        override val value get() = scope.textLayoutResult
    }

    fun a(changed: Int, composer: Composer) = composer.compose { scope.LinksComposables() }

    companion object {
        /** The part of a range that the layout shows: null when it starts past the last visible character. */
        @JvmStatic
        fun c(range: AnnotatedString.Range<*>, layout: TextLayoutResult): AnnotatedString.Range<*>? {
            // When maxLines or overflow cut the text, the last line's end is the last visible
            // offset. With that offset at 40, the range 35..50 becomes 35..40, and 40..45 gives
            // null.
            val lastOffset = layout.getLineEnd(layout.lineCount - 1)
            if (range.start >= lastOffset) return null
            return AnnotatedString.Range(range.item, range.start, minOf(range.end, lastOffset), range.tag)
        }
    }
}

/** The text with its links' styles applied, or the text as given. */
class StyledTextOrBackLambda(private val first: Any?, private val second: Any?, @JvmField val variant: Byte) : () -> Any? {
    override fun invoke(): Any? = when (variant.toInt()) {
        // Variant 7 gives the annotated text, or second when there is no link state. Any other
        // variant goes to gameBack.
        7 -> (first as m02?)?.scope?.applyAnnotators() ?: second
        else -> gameBack(first, second)
    }
}

/** The text itself. */
class TextSupplier(private val text: AnnotatedString, @JvmField val variant: Byte) : () -> Any? {
    override fun invoke(): Any? = text
}

/** The layout callback: the links read the new layout, then the caller's callback runs. */
class LinkLayoutCallback(private val linkState: m02?, private val onLayout: ((Any?) -> Any?)?, @JvmField val variant: Byte) : (Any?) -> Any? {
    override fun invoke(layout: Any?): Any? {
        // The link scope gets the layout before the caller's callback runs, so that callback
        // already sees the links' new layout.
        linkState?.scope?.textLayoutResult = layout as TextLayoutResult
        onLayout?.invoke(layout)
        return Unit
    }
}

/** Whether the links need measuring. */
class ShouldMeasureLinks(private val linkState: m02?, @JvmField val variant: Byte) : () -> Any? {
    /**
     * Without a link state the answer is false, and no link is measured.
     */
    override fun invoke(): Any? = linkState?.scope?.shouldMeasureLinks?.invoke() ?: false
}

/**
 * The measure policy of text with links, as foundation's (package-private) LinksTextMeasurePolicy:
 * the node fills its constraints and, once the text is laid out, measures and places the links'
 * children (those with a LinkParentData parent data) through measureInlinePlaceholders.
 */
fun linksTextMeasurePolicy(shouldMeasureLinks: () -> Any?, variant: Byte): MeasurePolicy = MeasurePolicy { measurables, constraints ->
    layout(constraints.maxWidth, constraints.maxHeight) { placeLinks(measurables, shouldMeasureLinks) }
}

private fun Placeable.PlacementScope.placeLinks(measurables: List<Measurable>, shouldMeasureLinks: () -> Any?) {
    // Only children with LinkParentData are links. A null result places nothing, and each pair's
    // offset lambda runs only at placement.
    measureInlinePlaceholders(measurables.filter { it.parentData is LinkParentData }, shouldMeasureLinks)?.forEach { pair ->
        val (placeable, place) = pair as Pair<*, *>
        (placeable as Placeable).place((place as (() -> Any?)).invoke() as IntOffset)
    }
}

/**
 * The measure policy of text with links and inline content, as foundation's TextMeasurePolicy:
 * each inline child is measured into its placeholder's rect and placed at its top left.
 */
fun inlineTextMeasurePolicy(shouldMeasureLinks: () -> Any?, placements: () -> Any?, variant: Byte): MeasurePolicy = MeasurePolicy { measurables, constraints ->
    val rects = placements() as List<Rect?>?
    val inline = measurables.filter { it.parentData !is LinkParentData }.mapIndexedNotNull { index, measurable ->
        rects?.getOrNull(index)?.let { rect ->
            measurable.measure(Constraints(maxWidth = rect.width.toInt(), maxHeight = rect.height.toInt())) to
                IntOffset(kotlin.math.round(rect.left).toInt(), kotlin.math.round(rect.top).toInt())
        }
    }
    // Inline children are matched to rects by their position among the non-link children. A child
    // without a rect is neither measured nor placed.
    layout(constraints.maxWidth, constraints.maxHeight) {
        inline.forEach { (placeable, offset) -> placeable.place(offset) }
        // Because they are placed after the inline content, the links are drawn above it.
        placeLinks(measurables, shouldMeasureLinks)
    }
}

/** A reader of a state (variant 2), or the callback of a hosted content (variant 0). */
class StateReadOrClear(private val state: MutableState<Any?>?, @JvmField val variant: Byte) : () -> Any? {
    override fun invoke(): Any? = when (variant.toInt()) {
        // A null state reads as null here, but the clearing branch throws on a null state.
        2 -> state?.value
        else -> {
            state!!.value = null
            Unit
        }
    }
}

/** A link's parent data: its links scope and range. */
class LinkParentData(@JvmField val a: Pair<Any?, Any?>)

fun TextLayoutResult.h(start: Int, end: Int): Path = getPathForRange(start, end)

fun Path.d(): Rect = getBounds()

/** Where a measured piece goes: the origin (variants 14, 15) or a rect's top left (RectTopLeftPlacement). */
class OriginPlacement(@JvmField val variant: Byte) : () -> Any? {
    override fun invoke(): Any? = IntOffset.Zero
}

class RectTopLeftPlacement(private val rect: IntRect, @JvmField val variant: Byte) : () -> Any? {
    /**
     * IntRect's left and top are already whole pixels, so the offset needs no rounding.
     */
    override fun invoke(): Any? = IntOffset(rect.left, rect.top)
}

/** Rounding a rect and formatting seconds. */
object UiConversions {
    /**
     * roundToIntRect rounds each edge to the nearest pixel.
     */
    @JvmStatic
    fun roundRect(rect: Rect): IntRect = rect.roundToIntRect()

    /** Seconds as m:ss: 75 gives 1:15. */
    @JvmStatic
    fun formatSeconds(seconds: Int): String = "%d:%02d".format(seconds / 60, seconds % 60)
}

