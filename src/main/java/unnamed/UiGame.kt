/*
 * Reacts to a level's GameUiState and lays out the game screen from composable pieces. Each
 * SuspendBlock effect reads the GameUiState held in a shared MutableState and turns it into a side
 * effect: the end-of-level sound, haptic and result callback, the completion flags (one set at
 * once, one after 600 ms), a tick for each newly found word, or a pulse for newly highlighted
 * cells. LifecycleEffect ties pause and resume to the screen's lifecycle and unregisters its
 * observer on dispose. The content classes and gameContent are the lambdas that gameLayout calls
 * in a fixed column order. GameScreenRestart replays one gameScreen call with the arguments it
 * captured.
 */
@file:Suppress("UNCHECKED_CAST")

package unnamed

import android.content.Context
import android.view.HapticFeedbackConstants
import android.view.View
import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.animation.core.tween
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Button
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.currentComposer
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.StateFlow
import androidx.compose.runtime.internal.ComposableLambda
import kotlinx.coroutines.CoroutineScope

// The game screen's state types and the pieces gameScreen composes.

/** collectAsState of a state flow. */
fun hh1i(flow: StateFlow<Any?>, composer: Composer): MutableState<Any?> =
    composer.composeValue { flow.collectAsState() } as MutableState<Any?>

/** Back during a game pauses it. */
fun gameBack(viewModel: Any?, uiState: Any?): Any? {
    (viewModel as GameViewModel).pause()
    return Unit
}

/**
 * This reads the current value, so a read during composition subscribes the caller to later
 * changes. A value that is not a GameUiState throws on the cast.
 */
private fun GameUiState(state: MutableState<Any?>) = state.value as GameUiState

/** When the level ends: the sound and the haptic, then [onResult] with (won, words found). */
class GameResultEffect(
    private val viewModel: GameViewModel, private val onResult: (Any?, Any?) -> Any?, private val feedback: FeedbackPlayer,
    private val soundEnabled: Boolean, private val view: View, private val context: Context, private val hapticsEnabled: Boolean,
    private val uiState: MutableState<Any?>, private val secondFlag: MutableState<Any?>, private val firstFlag: MutableState<Any?>,
    completion: Any?,
) : SuspendBlock() {
    /**
     * The state is read once per run, so the effect acts on whatever the state is when it is
     * launched and not on later changes.
     */
    override suspend fun run(scope: Any?): Any? {
        val state = GameUiState(uiState)
        // During play neither flag is set, so a run before the end gives no sound, no haptic and
        // no callback.
        if (!state.levelWon && !state.levelLost) return Unit
        // soundEnabled is handed to the player rather than checked here, while hapticsEnabled is
        // checked here before the haptic on the next line.
        feedback.play(soundEnabled)
        if (hapticsEnabled) view.performHapticFeedback(HapticFeedbackConstants.LONG_PRESS)
        // The arguments arrive boxed. A won level with 5 words found calls onResult(true, 5), and
        // a lost one with 2 found calls onResult(false, 2).
        onResult(state.levelWon, state.foundWords.size)
        return Unit
    }
}

/** On completion: variant 0 shows the result at once, variant 1 after the board's last animation (600 ms). */
class CompletionEffect(
    private val uiState: MutableState<Any?>, private val firstFlag: MutableState<Any?>, private val secondFlag: MutableState<Any?>,
    completion: Any?, @JvmField val variant: Byte,
) : SuspendBlock() {
    override suspend fun run(scope: Any?): Any? {
        val completed = GameUiState(uiState).completed
        // Variant 0 copies the completion value into firstFlag with no wait.
        if (variant.toInt() == 0) {
            firstFlag.value = completed
        } else {
            // The 600 ms wait applies only when the level is completed. A false value is written
            // at once, so clearing the flag is never delayed. If the coroutine is cancelled during
            // the delay, secondFlag keeps its old value.
            if (completed) delay(600)
            secondFlag.value = completed
        }
        return Unit
    }
}

/** A found word gives a haptic tick and its sound; the count it last saw is kept in [lastCount]. */
class FoundWordEffect(
    private val view: View, private val context: Context, private val hapticsEnabled: Boolean, private val feedback: FeedbackPlayer,
    private val soundEnabled: Boolean, private val uiState: MutableState<Any?>, private val lastCount: i71, completion: Any?,
    @JvmField val variant: Byte,
) : SuspendBlock() {
    override suspend fun run(scope: Any?): Any? {
        val found = GameUiState(uiState).foundWords.size
        // Only a rise in the count gives feedback. With lastCount at 2, a count of 3 gives one
        // tick, and a jump from 2 to 4 also gives only one tick.
        if (found > lastCount.intValue) {
            if (hapticsEnabled) view.performHapticFeedback(HapticFeedbackConstants.CONTEXT_CLICK)
            feedback.play(soundEnabled)
        }
        // The count is stored on every run, whether it rose or fell. After a reset to 0, the next
        // found word is compared with 0 again.
        lastCount.intValue = found
        return Unit
    }
}

/** Newly highlighted cells pulse once, when animations are on. */
class SelectionEffect(
    private val animationsEnabled: Boolean, private val pulse: Animatable<Float, AnimationVector1D>,
    private val highlights: MutableState<Any?>, completion: Any?, @JvmField val variant: Byte,
) : SuspendBlock() {
    override suspend fun run(scope: Any?): Any? {
        // When animations are off or the highlight set is empty, the pulse stays where it is.
        if (!animationsEnabled || (highlights.value as Set<*>).isEmpty()) return Unit
        // Snapping to 0 restarts a pulse that is still running instead of going on from its
        // midpoint.
        pulse.snapTo(0f)
        // Each animateTo suspends until it ends. The value rises to 1 over 300 ms and then falls
        // back to 0 over 300 ms, 600 ms in all.
        pulse.animateTo(1f, tween(300))
        pulse.animateTo(0f, tween(300))
        return Unit
    }
}

/** The game pauses while its screen is stopped and resumes when it starts again. */
class LifecycleEffect(private val lifecycle: Lifecycle, private val viewModel: GameViewModel, @JvmField val variant: Byte) : (Any?) -> Any? {
    override fun invoke(scope: Any?): Any? {
        val observer = LifecycleEventObserver { _, event ->
            when (event) {
                // Stop pauses and start resumes, and every other event is ignored, so ON_PAUSE and
                // ON_RESUME leave the game running.
                Lifecycle.Event.ON_STOP -> viewModel.pause()
                Lifecycle.Event.ON_START -> viewModel.resume()
                else -> Unit
            }
        }
        // A lifecycle replays the events up to its current state to a new observer, so adding this
        // while the screen is started calls resume() at once.
        lifecycle.addObserver(observer)
        // The observer is removed on dispose, so a disposed screen no longer pauses or resumes the
        // view model. The scope must be a DisposableEffectScope, or the cast throws.
        return (scope as androidx.compose.runtime.DisposableEffectScope).onDispose { lifecycle.removeObserver(observer) }
    }
}

/** The composable contents of gameScreen's lambdas: 14 the count of words found, 15 two contents, 16 the end text. */
internal fun gameContent(first: Any?, second: Any?, variant: Int, composer: Composer, changed: Int): Any? {
    composer.compose {
        // Any variant other than 14 and 15 draws the end text.
        when (variant) {
            14 -> {
                val state = (second as MutableState<Any?>).value as GameUiState
                // For example, 3 words found on a board of 8 reads "3 / 8".
                Text("${state.foundWords.size} / ${state.board.words.size}", fontFamily = GameTheme.bodyFont)
            }
            // Variant 15 draws first above second with 8 dp between them. Both must be
            // ComposableLambda instances.
            15 -> Column(verticalArrangement = Arrangement.spacedBy(8.dp)) {
                (first as ComposableLambda).invoke(currentComposer, 0)
                (second as ComposableLambda).invoke(currentComposer, 0)
            }
            else -> {
                val state = (second as MutableState<Any?>).value as GameUiState
                // Nothing is drawn until the level is completed. A completed level that was not
                // won shows the time-out text.
                if (state.completed) {
                    Text(
                        if (state.levelWon) "Nível concluído" else "Tempo esgotado", Modifier.fillMaxWidth(),
                        textAlign = TextAlign.Center, fontSize = 20.sp, fontFamily = GameTheme.titleFont,
                    )
                }
            }
        }
    }
    return Unit
}

/** The words to find: a chip per word, colored once found. */
class WordListContent(
    private val board: WordBoard, private val highlightWords: Boolean, private val uiState: MutableState<Any?>,
    @JvmField val variant: Byte,
) : (Composer, Int) -> Unit {
    override fun invoke(composer: Composer, changed: Int) = composer.compose {
        // foundWords is read from uiState on each call, so a found word recolours its chip on the
        // next recomposition.
        wordChips(board.words, (uiState.value as GameUiState).foundWords, highlightWords)
    }
}

/** The game's header: title and subtitle. */
class GameHeader(
    private val palette: GamePalette, private val title: String, private val subtitle: String, private val uiState: MutableState<Any?>,
) : (Composer, Int) -> Unit {
    override fun invoke(composer: Composer, changed: Int) = composer.compose {
        Column {
            // Both colours come from the palette through color(). The title is 20 sp in the title
            // font and the subtitle is 13 sp in the body font.
            Text(title, color = color(palette.textColor), fontSize = 20.sp, fontFamily = GameTheme.titleFont)
            Text(subtitle, color = color(palette.secondaryTextColor), fontSize = 13.sp, fontFamily = GameTheme.bodyFont)
        }
    }
}

/** The share of words found. */
class ProgressBarContent(private val progress: Float, @JvmField val variant: Byte) : (Composer, Int) -> Unit {
    override fun invoke(composer: Composer, changed: Int) = composer.compose {
        // progress is fixed when the instance is built and the indicator reads it through the
        // lambda, so showing a new value needs a new instance.
        LinearProgressIndicator(progress = { progress }, modifier = Modifier.fillMaxWidth())
    }
}

/** The board: the view model's generated letters, played by dragging across them, [boardWeight] of the width wide. */
class BoardContent(
    private val pulse: Animatable<Float, AnimationVector1D>, private val viewModel: GameViewModel, private val grid: LetterGrid,
    private val board: WordBoard, private val animationsEnabled: Boolean, private val view: View, private val context: Context,
    private val hapticsEnabled: Boolean, private val feedback: FeedbackPlayer, private val soundEnabled: Boolean,
    private val scope: CoroutineScope, private val boardWeight: Float, private val highlightWords: Boolean, private val uiState: MutableState<Any?>,
    private val highlights: MutableState<Any?>,
) : (Composer, Int) -> Unit {
    override fun invoke(composer: Composer, changed: Int) = composer.compose {
        // The puzzle and the found words come from the view model's own state flow, not from
        // uiState. Only the completion flag is read from uiState.
        val state = viewModel.state.collectAsState().value as SearchSnapshot
        // The board takes this share of the width, at least half.
        Box(Modifier.fillMaxWidth(boardWeight.coerceIn(0.5f, 1f))) {
            // The box above clamps boardWeight, so 0.3 gives half the width and 1.4 gives the full
            // width. The board gets no hints, keeps the hidden word hidden, uses mode 0 and takes
            // input only until the level is completed.
            searchBoard(
                viewModel, state.puzzle, state.foundWords, emptySet(), !GameUiState(uiState).completed, false, hapticsEnabled, feedback, soundEnabled,
                viewModel.showFound, 0,
            )
        }
    }
}

/** The bottom bar: back to the map, and on to the next level once this one is completed. */
class BottomBarContent(
    private val title: String, private val viewModel: GameViewModel, private val onNext: () -> Any?, private val grid: LetterGrid,
    private val uiState: MutableState<Any?>, private val firstFlag: MutableState<Any?>, private val nextLabel: String?,
    private val mapLabel: String?, private val onMap: () -> Any?,
) : (Composer, Int) -> Unit {
    override fun invoke(composer: Composer, changed: Int) = composer.compose {
        // The state is read once per composition, and the buttons' enabled state follows it.
        val state = uiState.value as GameUiState
        Row(Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.spacedBy(12.dp)) {
            // Each button appears only when its label is non-null. When both are shown, weight 1
            // splits the row into equal halves.
            if (mapLabel != null) OutlinedButton(onClick = { onMap() }, modifier = Modifier.weight(1f)) { Text(mapLabel) }
            if (nextLabel != null) {
                // The button is enabled only for a completed level that was won, so a time-out
                // leaves it disabled.
                Button(onClick = { onNext() }, enabled = state.completed && state.levelWon, modifier = Modifier.weight(1f)) { Text(nextLabel) }
            }
        }
    }
}

/** The game screen's layout: header, progress, board, words and bottom bar in a column, the end text over them. */
fun gameLayout(
    header: ComposableLambda, progress: ComposableLambda, board: ComposableLambda, words: ComposableLambda, overlay: ComposableLambda, bottomBar: ComposableLambda, composer: Composer, changed: Int,
) = composer.compose {
    Box(Modifier.fillMaxSize()) {
        // The column has 16 dp of padding around it and 12 dp between the pieces, which it draws
        // in the order header, progress, board, words, overlay, bottom bar.
        Column(Modifier.fillMaxSize().padding(16.dp), verticalArrangement = Arrangement.spacedBy(12.dp)) {
            header.invoke(currentComposer, 0)
            progress.invoke(currentComposer, 0)
            board.invoke(currentComposer, 0)
            // Weight 1 gives the word list all the height left over by the other pieces, which
            // keeps the overlay and the bottom bar at the end of the column.
            Box(Modifier.weight(1f)) { words.invoke(currentComposer, 0) }
            overlay.invoke(currentComposer, 0)
            bottomBar.invoke(currentComposer, 0)
        }
    }
}

/** Stars earned, out of three. */
fun starsRow(stars: Int, changed: Int, composer: Composer, modifier: Modifier?) = composer.compose {
    // The count is clamped to 0..3 and empty stars fill the rest, so the row always has three
    // stars. A count of 2 gives ★★☆, 5 gives ★★★ and -1 gives ☆☆☆.
    Text(
        "\u2605".repeat(stars.coerceIn(0, 3)) + "\u2606".repeat(3 - stars.coerceIn(0, 3)), modifier ?: Modifier,
        color = Color(0xFFF2A541), fontSize = 32.sp,
    )
}

/**
 * Holds every argument of one gameScreen call, so the composer can run that same call again on
 * recomposition.
 */
class GameScreenRestart(
    private val viewModel: GameViewModel, private val title: String, private val subtitle: String, private val onNext: () -> Any?,
    private val onMap: () -> Any?, private val onResult: (Any?, Any?) -> Any?, private val nextLabel: String?, private val mapLabel: String?,
    private val hapticsEnabled: Boolean, private val boardWeight: Float, private val highlightWords: Boolean,
    private val feedback: FeedbackPlayer, private val soundEnabled: Boolean, private val changed: Int, private val defaults: Int,
) : (Composer, Int) -> Unit {
    /**
     * The composer's flag argument is ignored. The captured changed value, with its lowest bit
     * set, goes through CoroutineUtils.changedFlags, and defaults is passed on unchanged.
     */
    override fun invoke(composer: Composer, ignored: Int) = gameScreen(
        viewModel, title, subtitle, onNext, onMap, onResult, nextLabel, mapLabel, hapticsEnabled, boardWeight, highlightWords,
        feedback, soundEnabled, composer, CoroutineUtils.changedFlags(changed or 1), defaults,
    )
}
