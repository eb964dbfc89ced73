/*
 * Composes single game UI pieces inside a real activity under Robolectric and checks what they
 * show by collecting texts and content descriptions from the semantics tree. The helper hosts each
 * piece in a column and idles the main looper so the first composition runs. It then walks the
 * unmerged tree depth first, so the list order follows the tree. Pieces are called with an
 * explicit composer and integer flags. The expectations include empty strings for blank cells.
 */
package unnamed

import android.os.Looper
import android.view.ViewGroup
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.foundation.layout.Column
import androidx.compose.runtime.Composable
import androidx.compose.runtime.currentComposer
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.TextStyle
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import androidx.compose.runtime.internal.ComposableLambda

/**
 * Prints bounded only when the box is measured with a finite, nonzero maximum width, so the
 * assertion proves the box passed real constraints to its content.
 */
private val sizedContent: @Composable androidx.compose.foundation.layout.BoxWithConstraintsScope.() -> Unit = {
    androidx.compose.material3.Text(if (constraints.hasBoundedWidth && maxWidth.value > 0f) "bounded" else "unbounded")
}

private val hosted: @Composable () -> Unit = { androidx.compose.material3.Text("hosted") }

/** WordGameUiKt's hand-compiled composables, composed in an activity and read through semantics. */
@RunWith(RobolectricTestRunner::class)
class UiPiecesTest {
    private fun compose(content: @Composable () -> Unit): List<String> {
        val activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
        activity.setContent { Column { content() } }
        // Without idling, the first composition and layout have not run and the tree is empty.
        shadowOf(Looper.getMainLooper()).idle()
        // The content view's first child is the Compose host, and that host's first child is the
        // owner view that exposes the semantics tree.
        val host = activity.findViewById<ViewGroup>(android.R.id.content)!!.getChildAt(0) as ViewGroup
        val root = (host.getChildAt(0) as ViewRootForTest).semanticsOwner.unmergedRootSemanticsNode
        // Each node contributes its texts, then its descriptions, then its children's entries,
        // which fixes the order the expectations rely on.
        fun walk(node: SemanticsNode): List<String> =
            node.config.getOrNull(SemanticsProperties.Text).orEmpty().map { it.text } +
                node.config.getOrNull(SemanticsProperties.ContentDescription).orEmpty() + node.children.flatMap(::walk)
        return walk(root)
    }

    @Test
    fun textsComposeTheirNodes() {
        val texts = compose {
            basicText("Olá", Modifier, TextStyle.Default, 1, true, Int.MAX_VALUE, 1, currentComposer, 0, 0)
            annotatedText(AnnotatedString("Sopa"), Modifier, TextStyle.Default, null, 1, true, Int.MAX_VALUE, 1, null, currentComposer, 0, 0)
        }
        assertEquals(listOf("Olá", "Sopa"), texts)
    }

    @Test
    fun boxesComposeTheirContent() {
        val texts = compose {
            constrainedBox(Modifier, androidx.compose.ui.Alignment.Center, sizedContent as ComposableLambda, currentComposer, 0)
            hostedContent(Modifier, hosted as ComposableLambda, currentComposer, 0)
        }
        assertEquals(listOf("bounded", "hosted"), texts)
    }

    @Test
    fun hintRowShowsTheAnswerOnlyOnceRevealed() {
        // Hidden, the row shows the hint label and one empty cell per counted letter, three here;
        // revealed, five cells take SOL's letters and the last two stay blank.
        assertEquals(listOf("Pista · animal", "", "", ""), compose { hintRow("animal", 3, false, "GATO", currentComposer, 0) })
        assertEquals(
            listOf("Pista · astro", "S", "O", "L", "", ""),
            compose { hintRow("astro", 5, true, "SOL", currentComposer, 0) },
        )
    }

    @Test
    fun wordChipsAreColoredWithTheirNameOrNeutralDots() {
        // Index 9 with the flag set labels the chip with a color name; index 1 with the flag clear
        // shows only the word; a null index hides the word as one dot per letter plus a letter
        // count.
        assertEquals(listOf("laranja", "GATO"), compose { wordChip(4, "GATO", 9, true, currentComposer, 0) })
        assertEquals(listOf("GATO"), compose { wordChip(4, "GATO", 1, false, currentComposer, 0) })
        assertEquals(listOf("••••", "4 letras"), compose { wordChip(4, "GATO", null, true, currentComposer, 0) })
    }

    @Test
    fun revealedWordOverlayShowsWordStarsTimeAndActions() {
        var pressed = ""
        val texts = compose {
            // 75 seconds show as 1:15 and two stars of three as ★★☆; composing alone fires neither
            // action, so pressed stays empty.
            wordRevealedOverlay(2, "SOL", 75, "Próximo", "Mapa", { pressed = "next" }, { pressed = "map" }, currentComposer, 0)
        }
        assertEquals(
            listOf("Palavra descoberta", "★★☆", "A palavra era", "S", "O", "L", "1:15", "Próximo", "Mapa"),
            texts,
        )
        assertEquals("", pressed)
    }

    @Test
    fun levelTileShowsItsNumberStarsAndBadgeUnlessLocked() {
        assertEquals(listOf("10", "★★", "⏱"), compose { levelTile(40, 0, 2, false, false, { }, currentComposer, 0) })
        // With the fifth argument set, the tile shows only its number, without stars or badge.
        assertEquals(listOf("20"), compose { levelTile(20, 0, 0, false, true, { }, currentComposer, 0) })
        // Setting the fourth argument adds the crown.
        assertTrue("♛" in compose { levelTile(30, 0, 0, true, false, { }, currentComposer, 0) })
    }

    @Test
    fun gameScreenComposesHeaderBoardWordsAndBar() {
        // A 2×2 grid S O L X, where SO and LO share the O at index 1.
        val puzzle = WordSearchGrid(2, listOf('S', 'O', 'L', 'X'), listOf(WordPlacement("SO", listOf(0, 1)), WordPlacement("LO", listOf(2, 1))), null, 1L)
        val model = GameViewModel(puzzle)
        // Only LO is recorded as found, under color index 0, so the bar reads 1 / 2, SO shows as
        // dots with a letter count, and LO is labelled with a color name.
        model.state.value = SearchSnapshot(puzzle, SelectionState.IDLE, mapOf("LO" to 0), null, false, false)
        val texts = compose {
            gameScreen(
                model, "Nível 1", "Animais", { }, { }, object : (Any?, Any?) -> Any? {
                    override fun invoke(first: Any?, second: Any?): Any? = Unit
                }, null, null, false, 1f, true, FeedbackPlayer(null), false, currentComposer, 0, 0xc0,
            )
        }
        assertEquals(
            listOf("Nível 1", "Animais", "S", "O", "L", "1", "X", "1 / 2", "••", "2 letras", "vermelho", "LO", "Mapa", "Próximo"),
            texts,
        )
    }

    @Test
    fun worldCardCountsItsLevelsAndStars() {
        // Only 31 and 32 fall in the second world, giving 2 of 30 levels and 3 + 2 = 5 of 90
        // stars; the entry for 5 is ignored.
        val texts = compose { worldCard(1, mapOf(31 to 3, 32 to 2, 5 to 3), currentComposer, 0) }
        assertEquals(listOf("MUNDO 2 · FRUTAS", "Jardim", "9×9 · 5 a 7 palavras · 2 direções", "2 de 30 · ★ 5 de 90"), texts)
    }
}
