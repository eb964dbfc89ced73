/*
 * Renders composable bodies selected by a numeric kind from DispatchLambda inside the app's Screen
 * and checks the texts shown and the effect of taps. Kind 28 draws the timed header from a score
 * state, and kind 16 draws the timed game's buttons wired to a TimedGameViewModel.
 */
package unnamed

import androidx.activity.compose.setContent
import androidx.compose.material3.MaterialTheme
import androidx.compose.ui.graphics.Color
import app.dallemex.Screen
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class LambdaDispatchTest {
    /** The app's screen showing DispatchLambda's composable body of [kind]. */
    private fun show(receiver: Any?, captured: Any?, kind: Int): Screen {
        val screen = Screen()
        // The same kind goes both to the ComposableLambda and, as a byte, to the DispatchLambda.
        val content = ComposableLambda(kind, true, DispatchLambda(receiver, captured, kind.toByte()))
        screen.activity.setContent { MaterialTheme { content.asComposable()() } }
        screen.idle()
        return screen
    }

    @Test
    fun timedHeaderShowsTitleScoreBoardAndCountdown() {
        val colors = ColorScheme(Color.Black.value.toLong(), Color.Blue.value.toLong(), Color.Gray.value.toLong())
        val state = ProviderResolver.createState(TimedGameState(score = 5, board = 2, secondsLeft = 75))
        val screen = show(colors, state, 28)
        val texts = screen.texts()
        assertTrue(texts.toString(), "Contra-relógio" in texts)
        // Board 2 is shown as "Tabuleiro 3", one higher than the stored value.
        assertTrue(texts.toString(), "Pontos 5 · Tabuleiro 3" in texts)
        // 75 seconds left is shown as minutes and two-digit seconds, 1:15.
        assertTrue(texts.toString(), "1:15" in texts)
    }

    @Test
    fun timedButtonsUseHintPauseAndOpenTheSheet() {
        val viewModel = TimedGameViewModel(timeLimit = 180)
        val state = ProviderResolver.createState(GameUiState(WordBoard(LetterGrid(0, emptyList()), emptyList()), hintsUsed = 1))
        val screen = show(viewModel, state, 16)
        // One hint used of three shows two filled dots and one empty.
        assertTrue(screen.texts().toString(), listOf("●●○", "Pausa", "Adivinhar").all { it in screen.texts() })

        screen.tap("●●○")
        // The displayed state is separate from the view model's own, which starts with no hints
        // used, so one tap brings it to 1.
        assertEquals(1, viewModel.uiState.value.hintsUsed)
        screen.tap("Pausa")
        assertTrue(viewModel.uiState.value.isPaused)
        screen.tap("Adivinhar")
        assertTrue(viewModel.uiState.value.isSheetOpen)
    }
}
