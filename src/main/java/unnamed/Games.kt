@file:Suppress("UNCHECKED_CAST", "UNUSED_PARAMETER")

package unnamed

import android.os.SystemClock
import androidx.compose.runtime.State
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import androidx.lifecycle.viewmodel.CreationExtras
import java.time.Instant
import java.time.ZoneId
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

// The four games GameScreenLambda renders: their requests (each the factory of its game's view
// model), the view models, the actions that store a finished game, and the records read back.

/** The composable content of a navigation destination in its compiled form (scope, entry, composer, changed). */
interface DestinationComposable {
    fun o(o: Any?, o2: Any?, o3: Any?, o4: Any?): Any?
}

/** A free or daily game: its words, grid config, seed and filler letters; [enabled] flashes each found word. */
class GenerateRequest(
    private val words: List<String>, private val config: GridConfig, private val seed: Long, private val letters: String,
    private val enabled: Boolean,
) : ViewModelProvider.Factory {
    /**
     * modelClass is not checked: every request makes a GameViewModel, cast to T unchecked, and its
     * board is built once here from the seed.
     */
    override fun <T : ViewModel> create(modelClass: Class<T>, extras: CreationExtras): T =
        GameViewModel(ComposeHelpers.generateWordSearchWithConfig(config, words, seed, letters), enabled) as T
}

/** A timed game: as [GenerateRequest], each next board from the next seed, over [duration] seconds. */
class TimeRequest(
    private val words: List<String>, private val config: GridConfig, private val seed: Long, private val letters: String,
    private val duration: Int, private val enabled: Boolean,
) : ViewModelProvider.Factory {
    /**
     * Board n comes from seed + n, so board 0 uses the seed itself; with seed 42 the third board
     * (n = 2) uses 44.
     */
    override fun <T : ViewModel> create(modelClass: Class<T>, extras: CreationExtras): T =
        TimedGameViewModel(duration, enabled) { board -> ComposeHelpers.generateWordSearchWithConfig(config, words, seed + board, letters) } as T
}

/** A mystery game: its words and hidden words by letter count ([letterCounts]), the board side and seed. */
class MysteryRequest(
    private val words: List<String>, private val letterCounts: Map<Int, WordSearchSpec>, private val size: Int, private val seed: Long,
    private val letters: String, private val enabled: Boolean, previous: Any?,
) : ViewModelProvider.Factory {
    override fun <T : ViewModel> create(modelClass: Class<T>, extras: CreationExtras): T =
        WordleViewModel(ComposeHelpers.generateWordSearch(size, words, letterCounts, seed, letters), enabled) as T
}

/** A free or daily game, or a campaign level: the board, the words found and how long it has run. */
open class GameViewModel(puzzle: WordSearchGrid, @JvmField val showFound: Boolean = true) : ViewModel(), SearchViewModel {
    /**
     * A new game starts idle, with no found words and no selection.
     */
    override val state: MutableStateFlow<Any?> = MutableStateFlow(SearchSnapshot(puzzle, SelectionState.IDLE, emptyMap(), null, false, false))

    /** Set when a timed level's time is up: the level is lost unless its board is done. */
    val timeUp = MutableStateFlow(false)

    /**
     * A found word and the time running out each re-derive the UI state. The eager start, seeded
     * from the current snapshot, keeps value readable before anyone collects.
     */
    val uiState: StateFlow<GameUiState> = combine(state, timeUp) { snapshot, up -> uiStateOf(snapshot as SearchSnapshot, up) }
        .stateIn(viewModelScope, SharingStarted.Eagerly, uiStateOf(state.value as SearchSnapshot, false))

    /**
     * The monotonic clock from the view model's creation, so wall-clock changes do not move it;
     * pause and resume leave it running.
     */
    private val startedAt = SystemClock.elapsedRealtime()

    /**
     * Whole seconds, truncated: 125 999 ms gives 125.
     */
    val elapsedSeconds: Int get() = ((SystemClock.elapsedRealtime() - startedAt) / 1000).toInt()

    open fun pause() = setPaused(true)

    open fun resume() = setPaused(false)

    // Copy mask: every field but paused (bit 9) is kept.
    private fun setPaused(paused: Boolean) =
        state.update { SearchSnapshot.copy(it as SearchSnapshot, null, null, 0, null, 0, false, false, paused, false, null, 0, 0x1DFF) }

    private fun uiStateOf(snapshot: SearchSnapshot, timeUp: Boolean): GameUiState {
        val puzzle = snapshot.puzzle
        // A board completed before time is up stays won; completed is true for a win or a loss, so
        // either ends the level.
        val lost = timeUp && !snapshot.completed
        return GameUiState(
            WordBoard(LetterGrid(puzzle.a, puzzle.b), puzzle.words.map { it.a }), snapshot.foundWords, snapshot.selection.orEmpty(),
            levelWon = snapshot.completed, levelLost = lost, completed = snapshot.completed || lost,
        )
    }
}

/**
 * The timed game: the clock, hints, pause and guess sheet ([uiState]) and the scored board ([state]),
 * a new board from [boards] each time one is completed. The board stops taking words while the
 * clock is paused or time is up.
 */
open class TimedGameViewModel(
    @JvmField val timeLimit: Int? = 180, @JvmField val showFound: Boolean = true, private val boards: ((Int) -> WordSearchGrid)? = null,
) : ViewModel(), ScoredSearchViewModel {
    val uiState = MutableStateFlow(HomeUiState())

    /**
     * Null without a board source; otherwise the game opens on board 0.
     */
    override val state: MutableStateFlow<Any?> = MutableStateFlow(boards?.let { scored(it(0), null, 0) })

    override val completedScores = ArrayList<Int>()

    /** The words found on the boards before this one. */
    private var earlierWords = 0

    /**
     * Counts across boards: 7 words on earlier boards and 3 on this one give 10.
     */
    val wordsFound: Int get() = earlierWords + ((state.value as ScoredSearchSnapshot?)?.foundWords?.size ?: 0)

    init {
        // Each clock change is copied into the board: the same puzzle keeps its progress and only
        // takes the new paused flag and elapsed time. The collection ends with viewModelScope.
        viewModelScope.launch {
            uiState.collect { clock -> state.update { (it as ScoredSearchSnapshot?)?.let { s -> scored(s.puzzle, s, 0, clock) } } }
        }
    }

    fun useHint() {
        // Hints stop at MAX_HINTS and after game over; a further call leaves the state unchanged.
        uiState.update { if (it.hintsUsed < MAX_HINTS && !it.isGameOver) it.copy(hintsUsed = it.hintsUsed + 1) else it }
    }

    fun pause() {
        uiState.update { it.copy(isPaused = true) }
    }

    fun resume() {
        uiState.update { it.copy(isPaused = false) }
    }

    fun openSheet() {
        uiState.update { it.copy(isSheetOpen = true) }
    }

    fun closeSheet() {
        uiState.update { it.copy(isSheetOpen = false) }
    }

    /** After a completed board: the next one, with the score and counts kept. */
    fun nextBoard() {
        // Needs a board, since the cast fails on null, and a board source, since the !! throws
        // without one.
        val done = state.value as ScoredSearchSnapshot
        // Added before the state is replaced, because wordsFound reads the current board's words;
        // the other order would drop them from the total.
        earlierWords += done.foundWords.size
        // The next board's index is the completed count, so with 2 boards completed board 2
        // follows. Coins, xp, score and completed count carry over; found words and selection
        // start empty.
        state.value = scored(boards!!(done.completedCount), done, done.foundCount)
    }

    /**
     * The puzzle is compared by identity: the same instance keeps all progress, any other starts
     * fresh with only the totals carried. The board is paused while the clock is paused or over,
     * which is what stops it taking words.
     */
    private fun scored(puzzle: WordSearchGrid, kept: ScoredSearchSnapshot?, foundCount: Int, clock: HomeUiState = uiState.value) =
        if (kept != null && kept.puzzle === puzzle) ScoredSearchSnapshot(
            puzzle, kept.state, kept.foundWords, kept.selection, kept.coins, kept.xp, kept.score, kept.completedCount, kept.foundCount,
            kept.lastFoundSeconds, kept.completed, clock.isPaused || clock.isGameOver, clock.elapsedSeconds,
        ) else ScoredSearchSnapshot(
            puzzle, SelectionState.IDLE, emptyMap(), null, kept?.coins ?: 0, kept?.xp ?: 0, kept?.score ?: 0, kept?.completedCount ?: 0,
            foundCount, null, false, clock.isPaused || clock.isGameOver, clock.elapsedSeconds,
        )

    companion object {
        const val MAX_HINTS = 3
    }
}

/** The mystery game: the board ([state]) and the hidden word's guesses with the clock ([uiState]). */
open class WordleViewModel(puzzle: WordSearchGrid? = null, @JvmField val showFound: Boolean = true) : ViewModel(), SearchViewModel {
    val uiState = MutableStateFlow(WordleUiState())

    override val state: MutableStateFlow<Any?> = MutableStateFlow(puzzle?.let { SearchSnapshot(it, SelectionState.IDLE, emptyMap(), null, false, false) })

    /** A guess of the hidden word: the right one reveals it; each guess counts. */
    fun guess(word: String): Boolean {
        // Without a hidden word the guess is refused and not counted; a null state fails the cast.
        val hidden = (state.value as SearchSnapshot).puzzle.d?.a ?: return false
        // Surrounding spaces and letter case are ignored, so " Gato" matches "gato".
        val right = word.trim().equals(hidden, ignoreCase = true)
        // Once revealed it stays revealed; guesses after the reveal still count, and the guess is
        // kept untrimmed.
        uiState.update { it.copy(isRevealed = it.isRevealed || right, guess = word, guessCount = it.guessCount + 1) }
        return right
    }
}

/** The daily categories, one a day in turn. */
object DailyWords {
    @JvmField
    val categories: List<String> = listOf("animais", "frutas", "cores", "paises", "desporto")
}

/** The restart of a game: counts the game on, which keys a new board (variants 0 free, 1 mystery, 2 timed). */
class LetterLambda(private val counter: i71, private val variant: Byte) : () -> Any? {
    override fun invoke(): Any? {
        // The increment changes the key, and with it the board.
        counter.intValue += 1
        return Unit
    }
}

/** Stores finished games as records in the progress dao, off the screen's lifetime. */
class GameRepository(private val dao: ProgressDao) {
    /**
     * Its own scope: a failed insert does not cancel the others, and saves are not tied to any
     * screen.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)

    fun save(record: StoredResult) {
        // Returns before the insert runs; the caller gets no result or error.
        scope.launch { dao.insertRecord(record) }
    }

    /** A played campaign level: its record, and its stars when won, unless better ones are stored. */
    fun saveLevel(profileId: String, level: Int, record: StoredResult) {
        scope.launch {
            // The record goes in before the stars, and a lost level (0 stars) writes no stars.
            dao.insertRecord(record)
            if (record.stars > 0) dao.saveStars(profileId, level, record.stars)
        }
    }
}

/** Stars for a revealed mystery word by the guesses it took: 3 for the first, one fewer for each more, at least 1. */
fun mysteryStars(guessCount: Int): Int = maxOf(1, 4 - guessCount)

/** Stars for a won game by its time: 3 up to two minutes, 2 up to four, else 1. */
fun starsFor(won: Boolean, seconds: Int): Int = if (!won) 0 else if (seconds <= 120) 3 else if (seconds <= 240) 2 else 1

/**
 * language must hold a String or the cast fails; finishedAt is the current wall-clock time in ms,
 * which streakOf turns into a day.
 */
private fun record(mode: String, language: State<Any?>, difficulty: String, size: Int, category: String, seconds: Int, hints: Int, stars: Int, score: Int, words: Int) =
    StoredResult(mode, language.value as String, difficulty, null, size, category, seconds, hints, stars, score, words, System.currentTimeMillis())

/** A finished free game (won, words found) stored as a "FREE" record. */
class GameAction(
    private val repository: GameRepository, container: ServiceRegistry, private val difficulty: Difficulty, private val size: Int,
    private val category: String, private val viewModel: GameViewModel, config: GridConfig, private val language: State<Any?>,
) : (Any?, Any?) -> Any? {
    override fun invoke(p1: Any?, p2: Any?): Any? {
        val seconds = viewModel.elapsedSeconds
        // p1 is whether the game was won and p2 the words found; the score is 10 a word, so 8
        // words score 80.
        val words = p2 as Int
        repository.save(record("FREE", language, difficulty.name, size, category, seconds, 0, starsFor(p1 as Boolean, seconds), words * 10, words))
        return Unit
    }
}

/** A finished daily game stored as a "DAILY" record, which the streak counts. */
class DailyAction(
    private val repository: GameRepository, container: ServiceRegistry, epochDay: Long, private val category: String,
    private val viewModel: GameViewModel, config: GridConfig, private val language: State<Any?>,
) : (Any?, Any?) -> Any? {
    override fun invoke(p1: Any?, p2: Any?): Any? {
        val seconds = viewModel.elapsedSeconds
        val words = p2 as Int
        // Daily games always store NORMAL difficulty and size 10.
        repository.save(record("DAILY", language, Difficulty.NORMAL.name, 10, category, seconds, 0, starsFor(p1 as Boolean, seconds), words * 10, words))
        return Unit
    }
}

/** A timed game at time up stored as a "TIME" record with its score, which the timed best reads. */
class TimeAction(
    private val repository: GameRepository, container: ServiceRegistry, private val size: Int, private val category: String,
    private val duration: Int, private val viewModel: TimedGameViewModel, private val language: State<Any?>,
) : () -> Any? {
    override fun invoke(): Any? {
        val snapshot = viewModel.state.value as ScoredSearchSnapshot
        val hints = viewModel.uiState.value.hintsUsed
        // The full duration is stored, not the time played; stars are the boards completed capped
        // at 3 (5 boards give 3), and words are counted across all boards.
        repository.save(record("TIME", language, Difficulty.NORMAL.name, size, category, duration, hints, minOf(3, snapshot.completedCount), snapshot.score, viewModel.wordsFound))
        return Unit
    }
}

/** A revealed mystery word (revealed, words found) stored as a "MYSTERY" record: stars by the guesses it took. */
class MysteryAction(
    private val repository: GameRepository, container: ServiceRegistry, private val size: Int, private val category: String,
    private val viewModel: WordleViewModel, private val language: State<Any?>,
) : (Any?, Any?) -> Any? {
    override fun invoke(p1: Any?, p2: Any?): Any? {
        val ui = viewModel.uiState.value
        // Anything but true, null included, stores 0 stars; a reveal in 2 guesses gives 2 stars
        // and a score of 20.
        val stars = if (p1 != true) 0 else mysteryStars(ui.guessCount)
        repository.save(record("MYSTERY", language, Difficulty.NORMAL.name, size, category, ui.elapsedSeconds, 0, stars, stars * 10, p2 as Int))
        return Unit
    }
}

/** The daily streak: its length in days and its last day (epoch day). */
class ProgressData(@JvmField val length: Int, @JvmField val lastDay: Long)

/** A flow read through a mapping: variant 0 the daily streak of a record list, 1 the records as they are, other variants the values as they are. */
class MappedFlow(private val source: Flow<Any?>, private val variant: Byte) : Flow<Any?> {
    /**
     * Any variant other than 0 passes values through; variant 0 expects each value to be a list of
     * records.
     */
    override suspend fun collect(collector: FlowCollector<Any?>) =
        source.map { if (variant.toInt() == 0) streakOf(it as List<StoredResult>) else it }.collect(collector)
}

/** The daily streak of [records]: the run of consecutive days of "DAILY" records up to the last one; null without any. */
fun streakOf(records: List<StoredResult>): ProgressData? {
    // Days are taken in the device's current zone at read time, so a zone change can shift them;
    // several daily games on one day count once, newest day first.
    val days = records.filter { it.mode == "DAILY" }
        .map { Instant.ofEpochMilli(it.finishedAt).atZone(ZoneId.systemDefault()).toLocalDate().toEpochDay() }
        .distinct().sortedDescending()
    if (days.isEmpty()) return null
    var length = 1
    // The run counts back from the latest daily day, not from today: days 105, 104, 103 and 101
    // give length 3 and last day 105.
    while (length < days.size && days[length] == days[length - 1] - 1) length++
    return ProgressData(length, days[0])
}
