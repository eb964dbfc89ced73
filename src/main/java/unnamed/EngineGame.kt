package unnamed

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlin.coroutines.Continuation
import kotlin.random.Random

// The word-search engine's model: the generated board, the game states a finished selection
// updates, and the search request a game hands on.

/** The generator's random numbers: a() gives the next double in [0, 1); the same seed, the same run. */
class RandomSource(seed: Long) {
    /**
     * Seeded, so the same seed gives the same doubles in the same order, and so the same board.
     */
    private val random = Random(seed)

    fun a(): Double = random.nextDouble()
}

/** A placed word: the word (a, word) and its cells in letter order (b). */
class WordPlacement(@JvmField val a: String, @JvmField val b: List<Int>) {
    /**
     * The same string as a, under a readable name.
     */
    @JvmField val word: String = a
}

/** The hidden word of a mystery board: the word (a), its clue (b) and its cells in order (c). */
class HiddenWordPlacement(@JvmField val a: String, @JvmField val b: String, @JvmField val c: List<Int>)

/**
 * A generated board: side (a), letters row by row (b), placed words (c, words), the hidden word
 * of a mystery board (d) and the seed that made it (e).
 */
class WordSearchGrid(
    @JvmField val a: Int,
    @JvmField val b: List<Char>,
    @JvmField val c: List<WordPlacement>,
    @JvmField val d: HiddenWordPlacement?,
    @JvmField val e: Long,
) {
    /**
     * The same list as c, under a readable name.
     */
    @JvmField val words: List<WordPlacement> = c
}

/** Matches a finished selection to a placed word. */
object DirectionList {
    /**
     * The placed word, not yet found, whose cells are the selection read either way (a word can be
     * dragged from its last letter to its first); null when none matches.
     */
    @JvmStatic
    fun match(selection: List<*>, words: List<WordPlacement>, found: Set<*>): WordPlacement? {
        // An empty selection matches nothing, even a placement with no cells.
        if (selection.isEmpty()) return null
        // A reversed view of the selection, not a copy; it serves the back-to-front drag.
        val reversed = selection.asReversed()
        // Found words are skipped, so dragging a found word again gives null. The first match in
        // list order wins. Example: the selection 14, 13, 12 matches a placement with cells 12,
        // 13, 14.
        return words.firstOrNull { it.a !in found && (it.b == selection || it.b == reversed) }
    }
}

/** The colour index a newly found word takes. */
object IndexUtils {
    /** One past the highest index in use, or the count of found words when none is in use. */
    @JvmStatic
    fun nextIndex(highest: Int?, foundCount: Int): Int = if (highest == null) foundCount else highest + 1
}

/**
 * Values that are not Int are dropped, and an empty or all-non-Int input gives null.
 */
object SetUtils {
    /** The largest of the values, or null when there are none. */
    @JvmStatic
    fun maxValue(values: Iterable<*>): Int? = values.mapNotNull { it as? Int }.maxOrNull()
}

/** A game's progress as its search request reads it: done, the words found, the board's rows and columns. */
interface SearchProgress {
    val board: WordSearchGrid
    val found: Map<String, Int>
    val done: Boolean
    /**
     * Unless overridden, words is the found map.
     */
    val words: Map<String, Int> get() = found
    /**
     * Rows and columns both read the side a, so the board is square: side 10 gives 10 rows and 10
     * columns.
     */
    val rows: Int get() = board.a
    val columns: Int get() = board.a
}

/** Where a drag selection stands. */
enum class SelectionState { IDLE, SELECTING }

/** A game whose state a finished selection updates. */
interface GameModel

/**
 * A free, daily or mystery game's state: the board, the selection, the found words (word to colour
 * index, in order found), whether it is completed or paused. [copy] takes the compiled default
 * mask of its fields (bit 1 selection state, 2 found words, 4 selected cells, 8 completed,
 * 9 paused); a set bit keeps the snapshot's value. The other slots are ones the callers always keep.
 */
class SearchSnapshot(
    @JvmField val puzzle: WordSearchGrid,
    @JvmField val state: SelectionState,
    @JvmField val foundWords: Map<String, Int>,
    @JvmField val selection: List<Int>?,
    @JvmField val completed: Boolean,
    @JvmField val paused: Boolean,
) : SearchProgress {
    override val board get() = puzzle
    override val found get() = foundWords
    override val done get() = completed

    companion object {
        @JvmStatic
        @Suppress("UNCHECKED_CAST", "UNUSED_PARAMETER")
        fun copy(
            snapshot: SearchSnapshot, state: SelectionState?, foundWords: Map<*, *>?, slot3: Int, selection: List<*>?, slot5: Int,
            slot6: Boolean, completed: Boolean, paused: Boolean, slot10: Boolean, slot11: Any?, slot12: Int, defaults: Int,
        ): SearchSnapshot {
            // True when the bit is clear, which means the passed value is used; a set bit keeps
            // the snapshot's field.
            fun set(bit: Int) = defaults and (1 shl bit) == 0
            // The puzzle always comes from the snapshot. With bit 1 clear a null state throws.
            // With bit 2 clear a null or non-map foundWords throws, but its key and value types go
            // unchecked here.
            return SearchSnapshot(
                snapshot.puzzle,
                if (set(1)) state!! else snapshot.state,
                if (set(2)) foundWords as Map<String, Int> else snapshot.foundWords,
                if (set(4)) selection as List<Int>? else snapshot.selection,
                if (set(8)) completed else snapshot.completed,
                if (set(9)) paused else snapshot.paused,
            )
        }
    }
}

/**
 * A timed game's state: as [SearchSnapshot] plus score, coins, xp, counts and the time of the last
 * find. [copy]'s mask bits: 1 selection state, 2 found words, 3 selected cells, 4 coins, 5 xp,
 * 7 score, 8 completed games, 9 found count, 10 last find (seconds), 11 completed, 12 paused.
 */
class ScoredSearchSnapshot(
    @JvmField val puzzle: WordSearchGrid,
    @JvmField val state: SelectionState,
    @JvmField val foundWords: Map<String, Int>,
    @JvmField val selection: List<Int>?,
    @JvmField val coins: Int,
    @JvmField val xp: Int,
    @JvmField val score: Int,
    @JvmField val completedCount: Int,
    @JvmField val foundCount: Int,
    @JvmField val lastFoundSeconds: Int?,
    @JvmField val completed: Boolean,
    @JvmField val paused: Boolean,
    @JvmField val elapsedSeconds: Int,
) : SearchProgress {
    override val board get() = puzzle
    override val found get() = foundWords
    override val done get() = completed

    companion object {
        @JvmStatic
        @Suppress("UNCHECKED_CAST", "UNUSED_PARAMETER")
        fun copy(
            snapshot: ScoredSearchSnapshot, puzzle: WordSearchGrid?, state: SelectionState?, foundWords: Map<*, *>?, selection: List<*>?,
            coins: Int, xp: Int, slot6: Int, score: Int, completedCount: Int, foundCount: Int, lastFoundSeconds: Int?,
            completed: Boolean, paused: Boolean, defaults: Int,
        ): ScoredSearchSnapshot {
            fun set(bit: Int) = defaults and (1 shl bit) == 0
            // With bit 0 clear a null puzzle throws. elapsedSeconds always comes from the
            // snapshot, whatever the mask.
            return ScoredSearchSnapshot(
                if (set(0)) puzzle!! else snapshot.puzzle,
                if (set(1)) state!! else snapshot.state,
                if (set(2)) foundWords as Map<String, Int> else snapshot.foundWords,
                if (set(3)) selection as List<Int>? else snapshot.selection,
                if (set(4)) coins else snapshot.coins,
                if (set(5)) xp else snapshot.xp,
                if (set(7)) score else snapshot.score,
                if (set(8)) completedCount else snapshot.completedCount,
                if (set(9)) foundCount else snapshot.foundCount,
                if (set(10)) lastFoundSeconds else snapshot.lastFoundSeconds,
                if (set(11)) completed else snapshot.completed,
                if (set(12)) paused else snapshot.paused,
                snapshot.elapsedSeconds,
            )
        }
    }
}

/** The snapshot a timed game's search request reads. */
typealias PendingSearchSnapshot = ScoredSearchSnapshot

/** A free, daily or mystery game's view model as a finished selection updates it: [state] holds a [SearchSnapshot]. */
interface SearchViewModel : GameModel {
    /**
     * Typed Any?, so a reader casts; anything other than a SearchSnapshot fails that cast.
     */
    val state: MutableStateFlow<Any?>
}

/** A timed game's view model as a finished selection updates it: [state] holds a [ScoredSearchSnapshot]. */
interface ScoredSearchViewModel : GameModel {
    /**
     * Readers cast the value to ScoredSearchSnapshot.
     */
    val state: MutableStateFlow<Any?>

    /** The completed boards' scores, in order. */
    val completedScores: ArrayList<Int>
}

/**
 * Shows a found word for a moment: [request] holds the placement while it is shown (variants 1
 * and 2 alike), then it is cleared unless another find replaced it.
 */
class WordFoundTask(
    private val placement: WordPlacement,
    private val request: ProviderDefinition?,
    completion: Continuation<Any?>?,
    private val variant: Byte,
) : CompiledSuspendLambda(2, completion), (Any?, Any?) -> Any? {
    /**
     * 0 before the delay, 1 once resumed after it.
     */
    private var step = 0

    /**
     * Each call builds a fresh task through p and runs it from step 0.
     */
    override fun invoke(p1: Any?, p2: Any?): Any? = (p(p2 as Continuation<Any?>, p1) as WordFoundTask).r(Unit)

    /**
     * A new instance per run, so each run has its own step counter.
     */
    override fun p(continuation: Continuation<Any?>, value: Any?): Continuation<Any?> = WordFoundTask(placement, request, continuation, variant)

    @Suppress("UNCHECKED_CAST")
    override fun r(o: Any?): Any? {
        jo.P(o)
        // Only a MutableState request is driven; anything else ends the task at once.
        val state = request as? MutableState<Any?> ?: return Unit
        if (step == 0) {
            // Set before the delay, so the word shows straight away.
            state.value = placement
            step = 1
            // Waits 900 ms. While suspended it returns the marker, and resumes here through r with
            // step 1.
            val suspended = EngineCalls.delay(900L, this as Continuation<Unit>)
            if (suspended === kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED) return suspended
        }
        // An identity check: if another find has replaced the value, it is left alone. Example: A
        // found at 0 ms, B at 500 ms; at 900 ms A's task sees B and leaves it.
        if (state.value === placement) state.value = null
        return Unit
    }
}

/** A timed game's completion steps: variant 1 records the score, variant 2 clears the selection. */
class ScoredSearchTask(private val model: ScoredSearchViewModel, completion: Continuation<Any?>?, private val variant: Byte) : CompiledSuspendLambda(2, completion), (Any?, Any?) -> Any? {
    override fun invoke(p1: Any?, p2: Any?): Any? = (p(p2 as Continuation<Any?>, p1) as ScoredSearchTask).r(Unit)

    override fun p(continuation: Continuation<Any?>, value: Any?): Continuation<Any?> = ScoredSearchTask(model, continuation, variant)

    override fun r(o: Any?): Any? {
        jo.P(o)
        // Throws ClassCastException if the state holds anything but a ScoredSearchSnapshot.
        val snapshot = model.state.value as ScoredSearchSnapshot
        if (variant.toInt() == 1) {
            // Locks the list itself, so any other code touching completedScores must lock the same
            // object.
            synchronized(model.completedScores) { model.completedScores.add(snapshot.score) }
        } else {
            // 0x3FF5 leaves only bits 1 and 3 clear: the state becomes IDLE and the selection
            // null, and every other field is kept.
            model.state.value = ScoredSearchSnapshot.copy(snapshot, null, SelectionState.IDLE, null, null, 0, 0, 0, 0, 0, 0, null, false, false, 0x3FF5)
        }
        return Unit
    }
}

/** The vibration a missed selection gives (variant 13: two short pulses). */
class UiAction(private val variant: Byte) : (android.os.Vibrator) -> Unit {
    @Suppress("DEPRECATION")
    override fun invoke(vibrator: android.os.Vibrator) {
        // Waits 0 ms, vibrates 30 ms, pauses 60 ms, vibrates 30 ms; -1 means no repeat.
        vibrator.vibrate(longArrayOf(0L, 30L, 60L, 30L), -1)
    }
}

// ---- The search request a game hands on --------------------------------------------------------

/** What a game sends when it is left unfinished: the player's input, the board and the words found. */
class SearchRequest(val query: String, val gridSize: Int, val words: List<Any?>, val rows: Int, val columns: Int)

/** Receives search requests; search returns COROUTINE_SUSPENDED when it finishes later. */
interface SearchEngine {
    /**
     * Any other return value is the finished result.
     */
    fun search(request: SearchRequest, continuation: Continuation<Any?>): Any?
}

/** Holds the search engine a game hands its request to. */
class ScopeHolder2(@JvmField val engine: Any?)
