/*
 * Renders the word-search boards and the timed and mystery game screens built on them. searchBoard
 * keeps the drag selection and a remembered found-word handler, passes both to the board and
 * returns the handler. The timed screen reuses that handler for its guess sheet through
 * GuessSubmit. timedGame and mysteryGame collect each view model's uiState and state flows and
 * start the matching clock with startClock inside a LaunchedEffect. Further LaunchedEffects move
 * to the next board, report time-up and send the end result. TimedScreens and
 * DifficultyTablesHolder give these private composables an entry point that takes a composer.
 */
@file:Suppress("UNCHECKED_CAST")

package unnamed

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Button
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalView
import androidx.compose.ui.unit.dp
import kotlin.coroutines.Continuation
import kotlin.coroutines.EmptyCoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

// The boards of the four games and the timed and mystery screens GameScreenLambda hands to.

/** Runs one of SuspendTask's clocks (case 4 timed, 9 mystery) on [scope], its seconds on the main thread's handler. */
internal fun startClock(scope: CoroutineScope, viewModel: Any, case: Int) =
    scope.launch(Dispatchers.Main, block = SuspendTask(viewModel, Continuation(EmptyCoroutineContext) {}, case.toByte()) as suspend CoroutineScope.() -> Unit)

/**
 * A game's board: a drag across its letters is a selection, and a finished one goes to
 * ListUpdateLambda ([mode] 0 a [SearchViewModel], else a [ScoredSearchViewModel]). A found word's
 * cells are marked for a moment when [showFound]. Returns that handler, which a typed guess uses too.
 */
@Composable
fun searchBoard(
    model: GameModel, puzzle: WordSearchGrid, foundWords: Map<String, Int>, hints: Set<Int>, interactive: Boolean,
    showHiddenWord: Boolean, hapticsEnabled: Boolean, feedback: FeedbackPlayer, soundEnabled: Boolean, showFound: Boolean, mode: Int,
): ConfigBlock {
    val view = LocalView.current
    val context = LocalContext.current
    val scope = rememberCoroutineScope()
    // This state is remembered across recompositions and replaced as a whole by each selection, so
    // writing it recomposes the board.
    var selected by remember { mutableStateOf(emptySet<Int>()) }
    // The holder starts out empty. The same holder goes to the found-word handler and is looked up
    // in puzzle.c below.
    val shown = remember { ProviderImpl(mutableStateOf(null)) }
    // Built once, with no keys. It only writes selected, so it never needs rebuilding.
    val onSelection = remember {
        object : ConfigBlock {
            override fun invoke(p1: Any?): Any? {
                // p1 must be a List<Int>, and repeated indices collapse into one.
                selected = (p1 as List<Int>).toSet()
                return Unit
            }
        }
    }
    // The handler is rebuilt when the model, haptics, feedback, sound or showFound change. mode,
    // view, context and scope are taken from the last build with these keys.
    val onWordFound = remember(model, hapticsEnabled, feedback, soundEnabled, showFound) {
        ListUpdateLambda(model, view, context, hapticsEnabled, feedback, soundEnabled, showFound, scope, shown, mode.toByte())
    }
    // indexOf gives -1 when the held value is not in puzzle.c, including the initial null, and -1
    // becomes null.
    val highlighted = puzzle.c.indexOf(shown.value).takeIf { it >= 0 }
    ComposeHelpers.wordSearchBoard(
        puzzle, puzzle.words.map { it.a }, foundWords, selected, 2f, interactive, showHiddenWord, onSelection, onWordFound, Modifier,
        highlighted, hints, 8f, false, currentComposer, 0, 0,
    )
    // The same remembered instance is returned, so a typed guess goes through exactly the same
    // found-word path as the board.
    return onWordFound
}

/** The words to find as chips, each coloured once found (with its colour's name when [highlightWords]). */
@OptIn(ExperimentalLayoutApi::class)
@Composable
internal fun wordChips(words: List<String>, foundWords: Map<String, Int>, highlightWords: Boolean) {
    FlowRow(horizontalArrangement = Arrangement.spacedBy(6.dp), verticalArrangement = Arrangement.spacedBy(6.dp)) {
        for (word in words) {
            // Null means the word is not found yet. For a found word, its value is passed on as
            // the colour index.
            val colorIndex = foundWords[word]
            // The colour name shows only for a found word, and only when highlightWords is on.
            wordChip(word.length, word, colorIndex, highlightWords && colorIndex != null, currentComposer, 0)
        }
    }
}

@Composable
private fun titleRow(title: String, subtitle: String, onBack: Thunk) {
    Row(verticalAlignment = Alignment.CenterVertically) {
        // Weight 1 lets the titles take the row's free width, which pushes the back button to the
        // end.
        Column(Modifier.weight(1f)) {
            Text(title, style = MaterialTheme.typography.titleLarge)
            Text(subtitle, style = MaterialTheme.typography.bodyMedium)
        }
        OutlinedButton(onClick = { onBack.invoke() }) { Text("Voltar") }
    }
}

/** One of DispatchLambda's composable cases. */
@Composable
private fun dispatch(receiver: Any?, captured: Any?, kind: Int) {
    // The lambda is rebuilt only when receiver or captured change. kind is not a key, and each
    // call site here passes a constant kind.
    val content = remember(receiver, captured) { ComposableLambda(kind, true, DispatchLambda(receiver, captured, kind.toByte())) }
    content.asComposable()()
}

object TimedScreens {
    /** The timed game: the "Contra-relógio" header, the board, hints, pause and guess sheet, and at time up the score with the best. */
    @JvmStatic
    fun showTimedGame(
        viewModel: TimedGameViewModel, size: Int, label: String, duration: Int, best: Int, onBack: Thunk, onRestart: () -> Any?,
        onTimeUp: () -> Any?, hapticsEnabled: Boolean, boardWeight: Float, highlightWords: Boolean, feedback: FeedbackPlayer,
        soundEnabled: Boolean, composer: Composer, changed: Int,
    ) = composer.compose {
        // The subtitle is the size twice, so a size of 6 gives "6×6".
        timedGame(viewModel, label, "$size×$size", best, onBack, onRestart, onTimeUp, hapticsEnabled, highlightWords, feedback, soundEnabled)
    }
}

@Composable
private fun timedGame(
    viewModel: TimedGameViewModel, label: String, subtitle: String, best: Int, onBack: Thunk, onRestart: () -> Any?, onTimeUp: () -> Any?,
    hapticsEnabled: Boolean, highlightWords: Boolean, feedback: FeedbackPlayer, soundEnabled: Boolean,
) {
    // clock carries the time, pause state, hints, sheet state and game-over flag. The snapshot
    // carries the board, the found words and the score.
    val clock by viewModel.uiState.collectAsState()
    val snapshot = viewModel.state.collectAsState().value as ScoredSearchSnapshot
    // Keyed on the view model, so the clock starts once per view model. It runs as a child of the
    // effect's scope and stops when the screen leaves composition or the view model changes.
    LaunchedEffect(viewModel) { startClock(this, viewModel, 4) }
    // A completed board shows for a moment, then the next one comes.
    LaunchedEffect(snapshot.completed) {
        // The effect restarts whenever completed changes. If a board stops being completed within
        // the 600 ms, the wait is cancelled and nextBoard is not called.
        if (snapshot.completed) {
            delay(600)
            viewModel.nextBoard()
        }
    }
    // Keyed on isGameOver, so onTimeUp runs once when the game becomes over, not on every
    // recomposition.
    LaunchedEffect(clock.isGameOver) { if (clock.isGameOver) onTimeUp() }
    val colors = MaterialTheme.colorScheme
    // The three colours are packed into Longs, and the scheme is rebuilt only when the colour
    // scheme changes.
    val scheme = remember(colors) { ColorScheme(colors.onSurface.value.toLong(), colors.primary.value.toLong(), colors.onSurfaceVariant.value.toLong()) }
    val header = remember { ProviderResolver.createState(null) }
    // This is written on each recomposition. The remaining time is the limit minus the elapsed
    // seconds, for example 60 − 45 = 15, and a null limit counts as 0.
    header.value = TimedGameState(snapshot.score, snapshot.completedCount, (viewModel.timeLimit ?: 0) - clock.elapsedSeconds)
    val hintState = remember { ProviderResolver.createState(null) }
    // Only hintsUsed carries data here. The board is an empty grid with no words.
    hintState.value = GameUiState(WordBoard(LetterGrid(0, emptyList()), emptyList()), hintsUsed = clock.hintsUsed)
    Column(Modifier.fillMaxSize().verticalScroll(rememberScrollState()).padding(16.dp), verticalArrangement = Arrangement.spacedBy(12.dp)) {
        titleRow(label, subtitle, onBack)
        dispatch(scheme, header, 28)
        // Game over is checked first, so a paused game whose time has run out shows the time-up
        // view.
        when {
            clock.isGameOver -> {
                Text("Tempo esgotado", style = MaterialTheme.typography.headlineSmall)
                // The best shown is the larger of the stored best and this score, so a best of 40
                // with a score of 55 reads "Melhor 55".
                Text("Pontos ${snapshot.score} · Melhor ${maxOf(best, snapshot.score)}")
                Button(onClick = { onRestart() }, Modifier.fillMaxWidth()) { Text("Jogar de novo") }
            }
            clock.isPaused -> {
                Text("Em pausa", style = MaterialTheme.typography.headlineSmall)
                Button(onClick = { viewModel.resume() }, Modifier.fillMaxWidth()) { Text("Continuar") }
            }
            else -> {
                // Each hint marks the first letter of one more word not found yet.
                val hints = snapshot.puzzle.words.filter { it.a !in snapshot.foundWords }.take(clock.hintsUsed).map { it.b.first() }.toSet()
                // Mode 1 sends found words to the scored handler. Input stops once the board is
                // completed and comes back when a board that is not completed arrives.
                val onWordFound = searchBoard(
                    viewModel, snapshot.puzzle, snapshot.foundWords, hints, !snapshot.completed, false, hapticsEnabled, feedback,
                    soundEnabled, viewModel.showFound, 1,
                )
                wordChips(snapshot.puzzle.words.map { it.a }, snapshot.foundWords, highlightWords)
                dispatch(viewModel, hintState, 16)
                if (clock.isSheetOpen) {
                    val words = snapshot.puzzle.words.size
                    val found = snapshot.foundWords.size
                    // The percentage uses integer division, so 3 of 8 words found gives 37. The
                    // board number is completedCount + 1, so the first board reads "Tabuleiro 1".
                    levelBottomSheet(
                        label, snapshot.score, "Tabuleiro ${snapshot.completedCount + 1} · $found / $words palavras", found * 100 / words,
                        { viewModel.closeSheet() }, GuessSubmit(viewModel, onWordFound), currentComposer, 0,
                    )
                }
            }
        }
    }
}

/** The guess sheet's word: one on the board and not found yet counts as found there. */
private class GuessSubmit(private val viewModel: TimedGameViewModel, private val onWordFound: ConfigBlock) : (Any?) -> Any? {
    override fun invoke(text: Any?): Any? {
        // The state is read from the view model at submit time, not from the snapshot of the
        // composition that built this instance.
        val snapshot = viewModel.state.value as ScoredSearchSnapshot
        // Case and surrounding spaces are ignored, so " casa " becomes "CASA".
        val word = (text as String).trim().uppercase()
        // Returns null, with no effect, when the word is not on the board or is already found.
        // Otherwise the handler receives that word's b.
        return snapshot.puzzle.words.firstOrNull { it.a == word && it.a !in snapshot.foundWords }?.let { onWordFound.invoke(it.b) }
    }
}

object DifficultyTablesHolder {
    /** The mystery game: the board, the hidden word's clue and guesses, and the reveal. */
    @JvmStatic
    fun showMystery(
        viewModel: WordleViewModel, title: String, subtitle: String, onBack: Thunk, onRestart: () -> Any?, onResult: (Any?, Any?) -> Any?, nextLabel: String,
        homeLabel: String, hapticsEnabled: Boolean, boardWeight: Float, highlightWords: Boolean, feedback: FeedbackPlayer,
        soundEnabled: Boolean, composer: Composer, changed: Int, defaults: Int,
    ) = composer.compose {
        mysteryGame(viewModel, title, subtitle, onBack, onRestart, onResult, nextLabel, homeLabel, hapticsEnabled, highlightWords, feedback, soundEnabled)
    }
}

@Composable
private fun mysteryGame(
    viewModel: WordleViewModel, title: String, subtitle: String, onBack: Thunk, onRestart: () -> Any?, onResult: (Any?, Any?) -> Any?, nextLabel: String,
    homeLabel: String, hapticsEnabled: Boolean, highlightWords: Boolean, feedback: FeedbackPlayer, soundEnabled: Boolean,
) {
    val ui by viewModel.uiState.collectAsState()
    val snapshot = viewModel.state.collectAsState().value as SearchSnapshot
    // hidden is nullable, and below it decides whether the clue, the guess field and the button
    // appear.
    val hidden = snapshot.puzzle.d
    // Without a hidden word (a board the generator could not fit one in) the game ends with its last word.
    val ended = ui.isRevealed || (hidden == null && snapshot.completed)
    // The clock stops with this effect's scope, so leaving the screen or changing the view model
    // ends it.
    LaunchedEffect(viewModel) { startClock(this, viewModel, 9) }
    // This runs once each time ended changes to true. The result always reports a win, together
    // with the count of words found.
    LaunchedEffect(ended) { if (ended) onResult.invoke(true, snapshot.foundWords.size) }
    // The overlay is drawn after the column inside this Box, so it covers the column.
    Box(Modifier.fillMaxSize()) {
        Column(Modifier.fillMaxSize().verticalScroll(rememberScrollState()).padding(16.dp), verticalArrangement = Arrangement.spacedBy(12.dp)) {
            titleRow(title, subtitle, onBack)
            // Once the game has ended, input stops and the hidden word is shown.
            searchBoard(
                viewModel, snapshot.puzzle, snapshot.foundWords, emptySet(), !ended, ended, hapticsEnabled, feedback, soundEnabled,
                viewModel.showFound, 0,
            )
            wordChips(snapshot.puzzle.words.map { it.a }, snapshot.foundWords, highlightWords)
            if (hidden != null) {
                // The answer is passed to the hint row only after the reveal.
                hintRow(hidden.b, hidden.a.length, ui.isRevealed, if (ui.isRevealed) hidden.a else null, currentComposer, 0)
                // The typed text is remembered at this position inside the if, so it is dropped
                // when hidden becomes null.
                var text by remember { mutableStateOf("") }
                OutlinedTextField(text, { text = it }, Modifier.fillMaxWidth(), label = { Text("Palavra misteriosa") }, singleLine = true)
                // The raw text goes to guess with no trimming here. The button is disabled once
                // the game has ended.
                Button(onClick = { viewModel.guess(text) }, Modifier.fillMaxWidth(), enabled = !ended) { Text("Adivinhar") }
                // The last wrong guess shows only while the word is unrevealed and after at least
                // one guess, for example "Não é "sala" · tentativas: 2".
                if (!ui.isRevealed && ui.guessCount > 0) Text("Não é \"${ui.guess}\" · tentativas: ${ui.guessCount}")
            }
        }
        if (ended) {
            // The stars come from the guess count through mysteryStars.
            val stars = mysteryStars(ui.guessCount)
            // With no hidden word, the overlay gets an empty word. Its secondary action goes back
            // through onBack.
            wordRevealedOverlay(stars, hidden?.a ?: "", ui.elapsedSeconds, nextLabel, homeLabel, onRestart, { onBack.invoke() }, currentComposer, 0)
        }
    }
}
