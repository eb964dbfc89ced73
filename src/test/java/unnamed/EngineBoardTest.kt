/*
 * Shows a board generated from eight fixed words through ComposeHelpers.wordSearchBoard in a bare
 * ComponentActivity. The board is wired to a GameViewModel whose state flow is collected into the
 * composition. Tests read cell centres from semantics and drag between them with the shared drag
 * from app.dallemex. They then read the model's SearchSnapshot for found words, their order and
 * completion. Two further tests place items with ComposeHelpers.flowRow and check that
 * ComposeHelpers.cachedTextLayout reuses its result.
 */
@file:OptIn(androidx.compose.foundation.layout.ExperimentalLayoutApi::class)

package unnamed

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.size
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.onPlaced
import androidx.compose.ui.layout.positionInParent
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.lifecycle.lifecycleScope
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** A generated board shown through ComposeHelpers.wordSearchBoard, played by dragging over it. */
@RunWith(RobolectricTestRunner::class)
class EngineBoardTest {
    private val words = listOf("GATO", "LEAO", "TIGRE", "ZEBRA", "URSO", "LOBO", "PATO", "RAPOSA")
    /**
     * The board is 8 cells a side, so it has 64 cells, and the seed is fixed so each run gets the
     * same board.
     */
    private val grid = ComposeHelpers.generateWordSearchWithConfig(
        ComposeHelpers.createDifficultyConfig(8, Difficulty.NORMAL), words, 11L, "ABCDEFGHIJLMNOPQRSTUVXZ",
    )
    private val model = GameViewModel(grid)
    private val activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
    /**
     * The board reports its selection through onSelection into this state; because the composition
     * reads it, a change redraws the board.
     */
    private val selected = mutableStateOf(emptySet<Int>())
    /**
     * The found-word callback writes here, and the first test expects the very placement object
     * that was dragged.
     */
    private val shownWord = ProviderImpl(mutableStateOf(null))

    /**
     * Runs every task due on the main looper now, so each drag event and recomposition has
     * finished before the next step.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    private fun show() {
        val onSelection = object : ConfigBlock {
            // The board hands over the selected cells as a list of Int, stored as a set.
            override fun invoke(cells: Any?): Any? {
                selected.value = (cells as List<*>).map { it as Int }.toSet()
                return Unit
            }
        }
        val onWordFound = ListUpdateLambda(model, activity.window.decorView, activity, true, null, false, true, activity.lifecycleScope, shownWord, 0)
        activity.setContent {
            // Collecting the flow makes each model update, such as a found word, recompose the
            // board.
            val snapshot by model.state.collectAsState()
            val state = snapshot as SearchSnapshot
            ComposeHelpers.wordSearchBoard(
                state.puzzle, words, state.foundWords, selected.value, 2f, true, false, onSelection, onWordFound, Modifier,
                null, emptySet(), 8f, false, currentComposer, 0, 0x800,
            )
        }
        // The first composition must have run before cells are read from semantics.
        idle()
    }

    /**
     * Content frame, then the ComposeView, then the view Compose draws in, whose semantics owner
     * nodes() walks.
     */
    private fun composeView(): View = (activity.findViewById<ViewGroup>(android.R.id.content)!!.getChildAt(0) as ViewGroup).getChildAt(0)

    private fun nodes(node: SemanticsNode = (composeView() as ViewRootForTest).semanticsOwner.unmergedRootSemanticsNode): List<SemanticsNode> =
        listOf(node) + node.children.flatMap(::nodes)

    private fun texts() = nodes().flatMap { n -> n.config.getOrNull(SemanticsProperties.Text).orEmpty().map { it.text } }

    /** The letter cells in row-major order: each cell's letter and centre. */
    private fun cells() = nodes()
        .filter { n -> n.config.getOrNull(SemanticsProperties.Text)?.singleOrNull()?.text?.length == 1 && n.size.width > 0 }
        .sortedWith(compareBy({ (it.boundsInRoot.center.y / 4).toInt() }, { it.boundsInRoot.center.x }))
        .map { it.config[SemanticsProperties.Text].single().text.single() to it.boundsInRoot.center }

    /**
     * Drags below index these centres by the numbers in grid.c's entries, which only lines up
     * because the screen order equals grid.b, as the first test asserts.
     */
    private fun cellCentres() = cells().map { it.second }

    /**
     * Sends one down event, 12 moves and one up, idling after each.
     */
    private fun drag(from: androidx.compose.ui.geometry.Offset, to: androidx.compose.ui.geometry.Offset) = app.dallemex.drag(composeView(), from, to, ::idle)

    @Test
    fun draggingAcrossAPlacedWordMarksItFound() {
        show()
        // Cells are sorted by row, with y bucketed into 4-pixel bands to absorb rounding, then by
        // x; the letters must come out exactly as grid.b.
        assertEquals(grid.b, cells().map { it.first })
        val centres = cellCentres()
        val placement = grid.c.first()
        drag(centres[placement.b.first()], centres[placement.b.last()])
        val state = model.state.value as SearchSnapshot
        assertEquals(setOf(placement.a), state.foundWords.keys)
        // The first word found is numbered 0, the next 1, and so on.
        assertEquals(0, state.foundWords[placement.a])
        assertFalse(state.completed)
        assertSame(placement, shownWord.value)
        // The found word's first cell now carries its marker label, and the selection is cleared.
        assertTrue("1" in texts())
        assertTrue(selected.value.isEmpty())
    }

    @Test
    fun aDragThatSpellsNoWordFindsNothing() {
        show()
        val centres = cellCentres()
        val placed = grid.c.flatMap { it.b }.toSet()
        // Two cells in a row that are not a whole placed word.
        val start = (0 until 64).first { it % 8 < 7 && grid.c.none { p -> p.b == listOf(it, it + 1) || p.b == listOf(it + 1, it) } }
        // start % 8 below 7 keeps start + 1 in the same row: 7 is skipped, because 8 begins the
        // next row.
        drag(centres[start], centres[start + 1])
        val state = model.state.value as SearchSnapshot
        assertTrue(state.foundWords.isEmpty())
        // A drag that matches no word leaves the selection state back at IDLE.
        assertEquals(SelectionState.IDLE, state.state)
        // Makes sure the board holds placements, so finding nothing above is not due to an empty
        // board.
        assertTrue(placed.isNotEmpty())
    }

    @Test
    fun findingEveryWordCompletesTheGame() {
        show()
        val centres = cellCentres()
        // Each word is dragged from its last cell to its first, so reversed drags must be accepted
        // as well.
        for (placement in grid.c) drag(centres[placement.b.last()], centres[placement.b.first()])
        val state = model.state.value as SearchSnapshot
        assertEquals(grid.c.map { it.a }.toSet(), state.foundWords.keys)
        // Values follow the order of finding: the third entry of grid.c, dragged third, gets 2.
        assertEquals((0 until grid.c.size).toList(), state.foundWords.values.toList())
        assertTrue(state.completed)
    }

    @Test
    fun aFlowRowWrapsItsItemsIntoLines() {
        // Each box appends its position within the row when placed, so the list follows placement
        // order.
        val placed = ArrayList<androidx.compose.ui.geometry.Offset>()
        val items: @androidx.compose.runtime.Composable androidx.compose.foundation.layout.FlowRowScope.() -> Unit = {
            repeat(5) {
                androidx.compose.foundation.layout.Box(
                    Modifier.size(120.dp).onPlaced { placed.add(it.positionInParent()) },
                )
            }
        }
        activity.setContent {
            ComposeHelpers.flowRow(
                Modifier, Arrangement.spacedBy(10.dp), Arrangement.spacedBy(6.dp), androidx.compose.ui.Alignment.Top, 2, 1,
                items as androidx.compose.runtime.internal.ComposableLambda, currentComposer, 0,
            )
        }
        idle()
        val density = activity.resources.displayMetrics.density
        // n boxes of 120 dp with 10 dp gaps need 130n − 10 dp, so n = (width + 10) / 130; a 320 dp
        // screen gives 330 / 130 = 2.
        val perLine = ((activity.resources.configuration.screenWidthDp + 10) / 130)
        assertEquals(5, placed.size)
        // Items fill a line left to right, 10 dp apart, then the next line starts 6 dp below.
        assertEquals(130 * density, placed[1].x - placed[0].x, 1f)
        // The box at index perLine is the first that does not fit, so it starts the second line at
        // x 0.
        assertEquals(0f, placed[perLine].x, 0.5f)
        // One 120 dp box height plus the 6 dp line gap, in pixels.
        assertEquals(126 * density, placed[perLine].y - placed[0].y, 1f)
    }

    @Test
    fun aTextLayoutIsReusedForTheSameInputs() {
        val resolver = androidx.compose.ui.text.font.createFontFamilyResolver(activity)
        val density = androidx.compose.ui.unit.Density(2f, 1f)
        val style = androidx.compose.ui.text.TextStyle(fontSize = 14.sp)
        val ltr = androidx.compose.ui.unit.LayoutDirection.Ltr
        val first = ComposeHelpers.cachedTextLayout(null, ltr, style, density, resolver)
        // Even with no earlier layout passed in, equal inputs return the same object, so the
        // helper keeps its own cache.
        assertSame(first, ComposeHelpers.cachedTextLayout(null, ltr, style, density, resolver))
        // A copied style that is equal to the first also reuses the layout.
        assertSame(first, ComposeHelpers.cachedTextLayout(first, ltr, style.copy(), density, resolver))
        // Changing the density alone is enough to get a new layout.
        val denser = ComposeHelpers.cachedTextLayout(first, ltr, style, androidx.compose.ui.unit.Density(3f, 1f), resolver)
        assertFalse(denser === first)
        assertEquals(3f, denser.c.f)
    }
}
