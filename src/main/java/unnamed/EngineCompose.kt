@file:Suppress("ClassName", "FunctionName")
@file:OptIn(androidx.compose.foundation.layout.ExperimentalLayoutApi::class, androidx.compose.foundation.ExperimentalFoundationApi::class)

package unnamed

import androidx.compose.animation.core.AnimationSpec
import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.foundation.gestures.awaitEachGesture
import androidx.compose.foundation.gestures.awaitFirstDown
import androidx.compose.foundation.gestures.drag
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.BoxWithConstraintsScope
import androidx.compose.foundation.layout.FlowRowOverflow
import androidx.compose.foundation.layout.FlowRowScope
import androidx.compose.foundation.layout.absoluteOffset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.layout.LazyLayout
import androidx.compose.foundation.lazy.layout.LazyLayoutItemProvider
import androidx.compose.foundation.lazy.layout.LazyLayoutMeasureScope
import androidx.compose.foundation.lazy.layout.LazyLayoutPrefetchState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.State
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.getValue
import androidx.compose.runtime.internal.ComposableLambda
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.SaveableStateHolder
import androidx.compose.runtime.saveable.rememberSaveableStateHolder
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.layout.Measurable
import androidx.compose.ui.layout.MeasurePolicy
import androidx.compose.ui.layout.MeasureResult
import androidx.compose.ui.layout.MeasureScope
import androidx.compose.ui.layout.Placeable
import androidx.compose.ui.layout.layout
import androidx.compose.ui.materialize
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.text.style.LineHeightStyle
import androidx.compose.ui.unit.Constraints
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.dp
import androidx.compose.ui.util.fastForEachIndexed
import kotlin.math.min
import kotlin.math.roundToInt

// The Compose the board's compiled composables stand for: real composables reached through
// composable lambdas (ComposableLambda.invoke), the modifiers they build, and the restart blocks
// that recompose each of them.

// ---- Modifiers and shapes ------------------------------------------------------------------

object du0 {
    /** RectangleShape. */
    @JvmField val r: Shape = RectangleShape

    /** Modifier.graphicsLayer with the scales given (bits 0 and 1 of [defaults] clear) and the rest default. */
    @JvmStatic
    @Suppress("UNUSED_PARAMETER")
    fun E(
        modifier: Modifier, scaleX: Float, scaleY: Float, alpha: Float, translationX: Float, transformOrigin: Long, shape: Shape?,
        clip: Boolean, ambientShadowColor: Long, spotShadowColor: Long, defaults: Int,
    ): Modifier = modifier.graphicsLayer(
        scaleX = if (defaults and 1 == 0) scaleX else 1f,
        scaleY = if (defaults and 2 == 0) scaleY else 1f,
    )

    /** Modifier.padding(start, top, end, bottom) in dp; a set bit of [defaults] leaves that side at 0. */
    @JvmStatic
    fun N(modifier: Modifier, start: Float, top: Float, end: Float, bottom: Float, defaults: Int): Modifier = modifier.padding(
        start = if (defaults and 1 == 0) start.dp else 0.dp,
        top = if (defaults and 2 == 0) top.dp else 0.dp,
        end = if (defaults and 4 == 0) end.dp else 0.dp,
        bottom = if (defaults and 8 == 0) bottom.dp else 0.dp,
    )

    /** The float rounded to the nearest Int. */
    @JvmStatic fun S(value: Float): Int = value.roundToInt()

    /** BoxWithConstraints(modifier, contentAlignment, content), the alignment TopStart when null. */
    @JvmStatic
    fun c(modifier: Modifier, alignment: Alignment?, content: Any, composer: Composer, changed: Int) {
        (boxWithConstraintsCall as ComposableLambda).invoke(BoxCall(modifier, alignment ?: Alignment.TopStart, content), composer, 0)
    }
}

private data class BoxCall(val modifier: Modifier, val alignment: Alignment, val content: Any)

@Suppress("UNCHECKED_CAST")
private val boxWithConstraintsCall: @Composable (BoxCall) -> Unit = { call ->
    BoxWithConstraints(call.modifier, call.alignment) {
        (call.content as ComposableLambda).invoke(this, currentComposer, 0)
    }
}

/** Modifier.layout(measure). */
fun customLayoutModifier(block: TernaryFunction): Modifier = Modifier.layout { measurable, constraints -> block(this, measurable, constraints) as MeasureResult }

/** The start of a replaceable group, as the composer's four-argument start names it. */
@Suppress("UNUSED_PARAMETER")
fun Composer.R(key: Int, kind: Int, objectKey: Any?, data: Any?) = startReplaceGroup(key)

/** The materialize steps: NotComposedPredicate(27) tells whether an element is not composed; MaterializingFold folds one in. */
/** Compose's ComposedModifier (private to its file). */
private val composedModifier: Class<*> = Class.forName("androidx.compose.ui.ComposedModifier")

class NotComposedPredicate(private val variant: Byte) : (Modifier.Element) -> Boolean {
    override fun invoke(element: Modifier.Element): Boolean = !composedModifier.isInstance(element)
}

class MaterializingFold(private val composer: Composer, private val variant: Byte) : (Modifier, Modifier.Element) -> Modifier {
    override fun invoke(acc: Modifier, element: Modifier.Element): Modifier =
        acc.then(if (composedModifier.isInstance(element)) composer.materialize(element) else element)
}

// ---- Animation and text ----------------------------------------------------------------------

/** animateFloatAsState(target, spec, label). */
object FloatStateAnimator {
    @JvmStatic
    @Suppress("UNCHECKED_CAST", "UNUSED_PARAMETER")
    fun animateFloatAsState(target: Float, spec: AnimationSpec<Float>, label: String, composer: Composer, changed: Int, defaults: Int): State<Any?> {
        val holder = arrayOfNulls<State<Float>>(1)
        (animateFloatCall as ComposableLambda).invoke(FloatAnimation(target, spec, label, holder), composer, 0)
        return holder[0] as State<Any?>
    }
}

private class FloatAnimation(val target: Float, val spec: AnimationSpec<Float>, val label: String, val out: Array<State<Float>?>)

private val animateFloatCall: @Composable (FloatAnimation) -> Unit = { call ->
    call.out[0] = animateFloatAsState(call.target, call.spec, label = call.label)
}

/** PlatformTextStyle without font padding, and LineHeightStyle(alignment, trim). */
fun noFontPaddingStyle(): androidx.compose.ui.text.PlatformTextStyle = androidx.compose.ui.text.PlatformTextStyle(includeFontPadding = false)

@Suppress("UNUSED_PARAMETER")
fun lineHeightStyleOf(alignment: LineHeightStyle.Alignment, trim: Int, mode: Int): LineHeightStyle = LineHeightStyle(
    alignment,
    when (trim) {
        1 -> LineHeightStyle.Trim.FirstLineTop
        16 -> LineHeightStyle.Trim.LastLineBottom
        17 -> LineHeightStyle.Trim.Both
        else -> LineHeightStyle.Trim.None
    },
)

object LineHeightAlignments {
    val center: LineHeightStyle.Alignment = LineHeightStyle.Alignment.Center
}

/** The labels found words show in their first cell, by colour index. */
object MarkerLabels {
    @JvmField val a: List<String> = listOf("1", "2", "3", "4", "5", "6", "7", "8", "9", "10", "11", "12")
}

/** The eight grid directions by octant of the drag angle, clockwise from east (screen y grows down). */
object CompassDirections {
    @JvmField
    val a: List<Direction> = listOf(
        Direction(0, 1), Direction(1, 1), Direction(1, 0), Direction(1, -1),
        Direction(0, -1), Direction(-1, -1), Direction(-1, 0), Direction(-1, 1),
    )
}

// ---- Restart blocks: each recomposes its composable with the same arguments ----------------------

private fun again(changed: Int) = CoroutineUtils.changedFlags(changed or 1)

class LetterCellRestart(
    private val letter: Char, private val isSelected: Boolean, private val colorIndex: Int?, private val animatePulse: Boolean,
    private val highlighted: Boolean, private val isHint: Boolean, private val showMarker: Boolean, private val pulseProgress: Float,
    private val scaleEnabled: Boolean, private val cellSize: Float, private val cornerRadius: Float, private val fontSize: Long,
    private val changed: Int,
) : (Composer, Int) -> Unit {
    override fun invoke(composer: Composer, ignored: Int) = ComposeHelpers.letterCell(
        letter, isSelected, colorIndex, animatePulse, highlighted, isHint, showMarker, pulseProgress, scaleEnabled, cellSize,
        cornerRadius, fontSize, composer, again(changed),
    )
}

class WordSearchBoardRestart(
    private val grid: WordSearchGrid, private val words: List<String>, private val foundWords: Map<String, Int>,
    private val selectedCells: Set<Int>, private val cellSpacing: Float, private val interactive: Boolean,
    private val showHiddenWord: Boolean, private val onSelection: ConfigBlock, private val onWordFound: ConfigBlock,
    private val modifier: Modifier, private val highlightedIndex: Int?, private val hintCells: Set<Int>,
    private val boardPadding: Float, private val animateHints: Boolean, private val changed: Int, private val defaults: Int,
) : (Composer, Int) -> Unit {
    override fun invoke(composer: Composer, ignored: Int) = ComposeHelpers.wordSearchBoard(
        grid, words, foundWords, selectedCells, cellSpacing, interactive, showHiddenWord, onSelection, onWordFound, modifier,
        highlightedIndex, hintCells, boardPadding, animateHints, composer, again(changed), defaults,
    )
}

class FlowRowImplRestart(
    private val modifier: Modifier, private val horizontal: Arrangement.Horizontal, private val vertical: Arrangement.Vertical,
    private val overflow: FlowRowOverflow, private val content: ComposableLambda, private val changed: Int, private val variant: Byte,
) : (Composer, Int) -> Unit {
    override fun invoke(composer: Composer, ignored: Int) =
        ComposeHelpers.flowRowImpl(modifier, horizontal, vertical, overflow, content, composer, again(changed))
}

class FlowRowRestart(
    private val modifier: Modifier, private val horizontal: Arrangement.Horizontal, private val vertical: Arrangement.Vertical,
    private val alignment: Alignment.Vertical, private val maxItems: Int, private val maxLines: Int,
    private val content: ComposableLambda, private val changed: Int,
) : (Composer, Int) -> Unit {
    override fun invoke(composer: Composer, ignored: Int) =
        ComposeHelpers.flowRow(modifier, horizontal, vertical, alignment, maxItems, maxLines, content, composer, again(changed))
}

class UpdatingContentRestart(
    private val content: () -> Any?, private val modifier: Modifier, private val state: LazyLayoutPrefetchState,
    private val measurePolicy: Function2<LazyLayoutMeasureScope, Constraints, MeasureResult>, private val changed: Int,
) : (Composer, Int) -> Unit {
    override fun invoke(composer: Composer, ignored: Int) =
        ComposeHelpers.updatingContent(content, modifier, state, measurePolicy, composer, again(changed))
}

// ---- Flow row ----------------------------------------------------------------------------------

/** The arrangement's spacing in dp. */
fun Arrangement.Horizontal.a(): Float = spacing.value
fun Arrangement.Vertical.a(): Float = spacing.value

/** The vertical cross-axis alignment of a flow row's items (top). */
class `is` {
    @JvmField val alignment: Alignment.Vertical = Alignment.Top
}

/** How many items the flow row showed in its last measure. */
class FlowRowItemCount {
    @JvmField var shownCount: Int = -1
}

/**
 * A flow row's measure: items left to right in lines as wide as the constraints allow, [mainSpacing]
 * dp between items and [crossSpacing] dp between lines, each line placed by the horizontal arrangement.
 */
class PlacementRunner(
    private val horizontal: Arrangement.Horizontal,
    private val vertical: Arrangement.Vertical,
    private val mainSpacing: Float,
    private val crossAxis: `is`,
    private val crossSpacing: Float,
    private val state: FlowRowItemCount,
) : MeasurePolicy {
    override fun MeasureScope.measure(measurables: List<Measurable>, constraints: Constraints): MeasureResult {
        val itemConstraints = constraints.copy(minWidth = 0, minHeight = 0)
        val placeables = measurables.map { it.measure(itemConstraints) }
        val gap = mainSpacing.dp.roundToPx()
        val lineGap = crossSpacing.dp.roundToPx()
        val lines = ArrayList<MutableList<Placeable>>()
        var width = 0
        for (placeable in placeables) {
            val line = lines.lastOrNull()
            if (line == null || width + gap + placeable.width > constraints.maxWidth) {
                lines.add(mutableListOf(placeable))
                width = placeable.width
            } else {
                line.add(placeable)
                width += gap + placeable.width
            }
        }
        state.shownCount = placeables.size
        val layoutWidth = if (constraints.hasBoundedWidth) constraints.maxWidth else lines.maxOfOrNull { l -> l.sumOf { it.width } + gap * (l.size - 1) } ?: 0
        val heights = lines.map { l -> l.maxOf { it.height } }
        val layoutHeight = (heights.sum() + lineGap * (lines.size - 1).coerceAtLeast(0)).coerceIn(constraints.minHeight, constraints.maxHeight)
        return layout(layoutWidth.coerceAtLeast(constraints.minWidth), layoutHeight) {
            var y = 0
            lines.fastForEachIndexed { index, line ->
                val xs = IntArray(line.size)
                with(horizontal) { arrange(layoutWidth, line.map { it.width }.toIntArray(), layoutDirection, xs) }
                line.forEachIndexed { i, p -> p.place(xs[i], y + crossAxis.alignment.align(p.height, heights[index])) }
                y += heights[index] + lineGap
            }
        }
    }
}

/** The flow row's measure policy: the runner's measure over every item. */
class FlowRowPolicy(private val runner: PlacementRunner) : MeasurePolicy by runner

/** A flow row's item content: the content with the FlowRowScope receiver. */
class FlowRowItemContent(private val content: ComposableLambda) : (Composer, Int) -> Unit {
    override fun invoke(composer: Composer, changed: Int) {
        @Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
        content.invoke(androidx.compose.foundation.layout.FlowRowScopeInstance as FlowRowScope, composer, 0)
    }
}

/** The flow row's contents, one after another. */
class FlowRowCombinedContent(private val contents: List<*>, private val variant: Byte) : (Composer, Int) -> Unit {
    override fun invoke(composer: Composer, changed: Int) {
        for (content in contents) (content as ComposableLambda).invoke(composer, 0)
    }
}

// ---- Lazy layout --------------------------------------------------------------------------------

/** The lazy layout's body: the real LazyLayout with the newest item provider. */
class LazyLayoutContent(
    private val state: LazyLayoutPrefetchState?, private val modifier: Modifier, private val measurePolicy: Function2<LazyLayoutMeasureScope, Constraints, MeasureResult>,
    private val currentContent: State<Any?>, private val variant: Byte,
) : (SaveableStateHolder, Composer, Int) -> Unit {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(holder: SaveableStateHolder, composer: Composer, changed: Int) {
        (lazyLayoutCall as ComposableLambda).invoke(
            LazyCall({ (currentContent.value as Function0<Any?>).invoke() as LazyLayoutItemProvider }, modifier, state, measurePolicy),
            composer, 0,
        )
    }
}

private class LazyCall(val provider: () -> LazyLayoutItemProvider, val modifier: Modifier, val state: LazyLayoutPrefetchState?, val policy: Function2<LazyLayoutMeasureScope, Constraints, MeasureResult>)

private val lazyLayoutCall: @Composable (LazyCall) -> Unit = { call ->
    LazyLayout(call.provider, call.modifier, call.state ?: remember { LazyLayoutPrefetchState() }) { constraints -> call.policy.invoke(this, constraints) }
}

private val saveableHolderCall: @Composable (ComposableLambda) -> Unit = { content ->
    val holder = rememberSaveableStateHolder()
    content.invoke(holder, currentComposer, 0)
}

/** jo.e: provides a SaveableStateHolder to its content, as the lazy layout keeps its items' saved state. */
@Suppress("UNUSED_PARAMETER")
fun jo.e(content: ComposableLambda, composer: Composer, changed: Int) {
    (saveableHolderCall as ComposableLambda).invoke(content, composer, 0)
}

// ---- The board's content ------------------------------------------------------------------------

/**
 * The board inside its BoxWithConstraints: a square of cells (letterCell each) inset by
 * [boardPadding], a drag over it turned into a selection path (selectionPath, snapped to the eight
 * directions): [onSelection] gets the path while the finger moves and an empty list when it lifts,
 * [onWordFound] gets the finished path.
 */
class WordSearchBoardContent(
    val density: androidx.compose.ui.unit.Density, val size: Int, val colors: GameColors, val cellInset: Float, val boardPadding: Float,
    val interactive: Boolean, val onSelection: State<Any?>, val onWordFound: State<Any?>, val grid: WordSearchGrid,
    val wordSet: Set<*>, val cellColors: Map<*, *>, val showHiddenWord: Boolean, val selectedCells: Set<Int>,
    val highlightedIndex: Int?, val hints: Set<Int>, val animateHints: Boolean, val cellSpacing: Float, val letterSize: Float,
) : (BoxWithConstraintsScope, Composer, Int) -> Unit {
    override fun invoke(scope: BoxWithConstraintsScope, composer: Composer, changed: Int) {
        (boardCall as ComposableLambda).invoke(BoardCall(this, scope), composer, 0)
    }
}

private class BoardCall(val board: WordSearchBoardContent, val scope: BoxWithConstraintsScope)

private val boardCall: @Composable (BoardCall) -> Unit = { call -> BoardContent(call.board, call.scope) }

@Composable
private fun BoardContent(b: WordSearchBoardContent, scope: BoxWithConstraintsScope) {
    val density = LocalDensity.current
    val side = (scope.maxWidth - (b.boardPadding * 2).dp).coerceAtLeast(0.dp)
    val pitch = side / b.size
    val extent = (pitch - b.cellSpacing.dp).coerceAtLeast(1.dp)
    val pitchPx = with(density) { pitch.toPx() }
    val extentPx = with(density) { extent.toPx() }
    val fontSize = min(b.letterSize * 2f, extent.value * 0.55f)
    val highlightedCells: Set<Int> = buildSet {
        val index = b.highlightedIndex
        if (index != null) b.grid.c.getOrNull(index)?.let { addAll(it.b) }
        if (b.showHiddenWord) b.grid.d?.let { addAll(it.c) }
    }
    val firstCells = b.grid.c.filter { it.a in b.wordSet }.associate { it.b.first() to it.a }
    val pulse = if (b.animateHints && b.hints.isNotEmpty()) {
        val transition = rememberInfiniteTransition(label = "hints")
        transition.animateFloat(0f, 1f, infiniteRepeatable(tween(900), RepeatMode.Restart), label = "hintPulse").value
    } else 0f
    var start by remember { mutableStateOf(-1) }
    var path by remember { mutableStateOf(emptyList<Int>()) }
    // The selection starts at the cell the finger goes down on, and follows it until it lifts.
    val dragModifier = if (!b.interactive) Modifier else Modifier.pointerInput(b.size, pitchPx, extentPx) {
        awaitEachGesture {
            val down = awaitFirstDown()
            val column = (down.position.x / pitchPx).toInt().coerceIn(0, b.size - 1)
            val row = (down.position.y / pitchPx).toInt().coerceIn(0, b.size - 1)
            start = row * b.size + column
            path = listOf(start)
            (b.onSelection.value as ConfigBlock).invoke(path)
            val lifted = drag(down.id) { change ->
                change.consume()
                val next = ComposeHelpers.selectionPath(true, b.size, pitchPx, extentPx, start, change.position.x, change.position.y)
                if (next != path) {
                    path = next
                    (b.onSelection.value as ConfigBlock).invoke(next)
                }
            }
            val finished = path
            start = -1
            path = emptyList()
            (b.onSelection.value as ConfigBlock).invoke(emptyList<Int>())
            if (lifted) (b.onWordFound.value as ConfigBlock).invoke(finished)
        }
    }
    Box(Modifier.padding(b.boardPadding.dp).size(side).then(dragModifier)) {
        for (cell in 0 until b.size * b.size) {
            val row = cell / b.size
            val column = cell % b.size
            val colorIndex = b.cellColors[cell] as Int?
            val hint = cell in b.hints
            Box(
                Modifier.absoluteOffset { IntOffset((column * pitchPx).roundToInt(), (row * pitchPx).roundToInt()) }.size(extent),
                contentAlignment = Alignment.Center,
            ) {
                ComposeHelpers.letterCell(
                    b.grid.b[cell], cell in b.selectedCells || cell in path, colorIndex, hint && b.animateHints,
                    cell in highlightedCells, hint, colorIndex != null && cell in firstCells, pulse, true,
                    extent.value, b.cellInset, androidx.compose.ui.unit.TextUnit(fontSize, androidx.compose.ui.unit.TextUnitType.Sp).rawPacked(),
                    currentComposer, 0,
                )
            }
        }
    }
}
