@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package unnamed

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.Button
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.sp
import kotlin.coroutines.Continuation
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn
import kotlinx.coroutines.flow.MutableStateFlow
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.ui.node.ComposeUiNode
import kotlinx.coroutines.flow.map

// Names that several files use (ComposeHelpers, WordGameUiKt, GameScreenLambda, ListUpdateLambda,
// WordSearchEmitter), with the members DispatchLambda, SuspendTask and DelayedNotifier call.

/** A snapshot state that can be written. */
interface MutableProviderDefinition : ProviderDefinition, MutableState<Any?>

/** A setter of a layout node (ComposeUiNode), applied with the value. */
typealias NodeSetter = (Any?, Any?) -> Unit

object ComposerUtils {
    /** Compose's Updater.set: applies [block] to the node when inserting or when [value] changed. */
    @JvmStatic
    fun set(block: NodeSetter, composer: Composer, value: Any?) {
        // An equal value on recomposition skips block. Inserting always runs it, so a new node
        // gets every value once.
        if (composer.inserting || composer.rememberedValue() != value) {
            composer.updateRememberedValue(value)
            composer.apply(value, block)
        }
    }

    /**
     * The step after the key hash is set. Compose 1.7.5 keeps no further state on the node for its
     * key (newer versions check here that the node is not deactivated), so there is nothing to do.
     */
    @JvmStatic
    fun updateKey(composer: Composer) {
    }

    /**
     * The free and daily game screen: [gameScreen] with its next button on [onNext] (labelled
     * [nextLabel]) and its map button going back (labelled [mapLabel]); the streak follows the
     * subtitle. The other extras are ones neither game gives.
     */
    @JvmStatic
    fun showScreen(
        viewModel: GameViewModel, title: String, subtitle: String, onBack: Any, onNext: Any, nextLabel: String?, mapLabel: String?,
        extra7: Any?, streakText: String?, extra9: Any?, extra10: Any?, extra11: Any?, extra12: Any?, extra13: Any?, onResult: (Any?, Any?) -> Any?,
        hapticsEnabled: Boolean, boardWeight: Float, highlightWords: Boolean, feedback: FeedbackPlayer, soundEnabled: Boolean,
        composer: Composer, changed: Int, changed1: Int, defaults: Int,
    ) {
        // Both callbacks are remembered against their actions. gameScreen then gets the same
        // instances across recompositions until onNext or onBack changes.
        val next = composer.keep(onNext) { callbackOf(onNext) }
        val back = composer.keep(onBack) { callbackOf(onBack) }
        // A streak is joined to the subtitle with " · ", so "Level 3" with "5 days" becomes "Level
        // 3 · 5 days". The last argument sets 0x40 for a null nextLabel and 0x80 for a null
        // mapLabel, giving 0xC0 when both are null.
        gameScreen(
            viewModel, title, if (streakText == null) subtitle else "$subtitle · $streakText", next, back, onResult, nextLabel, mapLabel,
            hapticsEnabled, boardWeight, highlightWords, feedback, soundEnabled, composer, 0,
            (if (nextLabel == null) 0x40 else 0) or (if (mapLabel == null) 0x80 else 0),
        )
    }

    /**
     * A zero-argument function is used as it is, and anything else is cast to Thunk. That cast
     * happens when the callback is invoked, not here.
     */
    private fun callbackOf(action: Any): () -> Any? = action as? (() -> Any?) ?: { (action as Thunk).invoke() }

    /** remember(key) { make() } on a composer. */
    private fun <T> Composer.keep(key: Any?, make: () -> T): T {
        // changed must run on every call, even when a value is already remembered, so the key's
        // slot and the value's slot stay in the composer's order.
        val invalid = changed(key)
        val remembered = rememberedValue()
        // On the first composition the slot holds Composer.Empty, which is checked by identity.
        if (!invalid && remembered !== Composer.Empty) return remembered as T
        return make().also { updateRememberedValue(it) }
    }

    /** The game's main action: a filled button as wide as its parent. */
    @Composable
    @JvmStatic
    fun primaryButton(label: String, onClick: Callback, modifier: Modifier? = Modifier.fillMaxWidth(), enabled: Boolean = true) {
        // A null modifier gives the plain Modifier, which drops the full-width default.
        Button(onClick = { onClick() }, modifier = modifier ?: Modifier, enabled = enabled) { Text(label) }
    }

    /** A secondary action: an outlined button. */
    @Composable
    @JvmStatic
    fun secondaryButton(label: String, onClick: Callback, modifier: Modifier? = Modifier, enabled: Boolean = true) {
        OutlinedButton(onClick = { onClick() }, modifier = modifier ?: Modifier, enabled = enabled) { Text(label) }
    }
}

/** A zero-argument action, such as a button's click. */
interface Callback : () -> Any?

/** TextUnit as a packed long. */
object Units {
    @Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
    @JvmStatic
    fun sp(value: Int): Long = value.sp.packedValue
}

/**
 * This reverses Units.sp: textUnit(Units.sp(16)) equals 16.sp.
 */
@Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
internal fun textUnit(packed: Long): TextUnit = TextUnit(packed)

// The timed game's view model and state, as DispatchLambda's buttons and SuspendTask's tick use them.

enum class GameStatus { PLAYING, COMPLETED, TIME_UP }

/**
 * The timed game's state: the clock ([elapsedSeconds]), pause, hints used and whether the guess
 * sheet is open. The game is over once time is up.
 */
data class HomeUiState(
    val status: GameStatus = GameStatus.PLAYING,
    val board: Any? = null,
    val hintsUsed: Int = 0,
    val foundWords: Any? = null,
    val elapsedSeconds: Int = 0,
    val isPaused: Boolean = false,
    val isSheetOpen: Boolean = false,
) {
    val isCompleted: Boolean get() = status == GameStatus.COMPLETED
    /**
     * Only TIME_UP ends this game. COMPLETED is not game over.
     */
    val isGameOver: Boolean get() = status == GameStatus.TIME_UP

    companion object {
        /** The compiled copy: bit n+1 of [defaults] keeps the current value of argument n. */
        @JvmStatic
        fun copyWith(
            current: HomeUiState, status: GameStatus?, board: Any?, hintsUsed: Int, foundWords: Any?, elapsedSeconds: Int,
            isPaused: Boolean, isSheetOpen: Boolean, defaults: Int,
        ): HomeUiState {
            // Bit 0 is never read. For example, defaults 6 (bits 1 and 2) keeps status and board
            // and takes every other argument. A null status must come with bit 1 set, otherwise !!
            // throws.
            fun keep(argument: Int) = defaults and (1 shl (argument + 1)) != 0
            return current.copy(
                status = if (keep(0)) current.status else status!!,
                board = if (keep(1)) current.board else board,
                hintsUsed = if (keep(2)) current.hintsUsed else hintsUsed,
                foundWords = if (keep(3)) current.foundWords else foundWords,
                elapsedSeconds = if (keep(4)) current.elapsedSeconds else elapsedSeconds,
                isPaused = if (keep(5)) current.isPaused else isPaused,
                isSheetOpen = if (keep(6)) current.isSheetOpen else isSheetOpen,
            )
        }
    }
}

typealias HomeViewModel = TimedGameViewModel

/** The timed header's values: score, board index (from 0) and the seconds left. */
data class TimedGameState(@JvmField val score: Int, @JvmField val board: Int, @JvmField val secondsLeft: Int)

/** MutableStateFlow's value under the getter name the files call. */
fun <T> MutableStateFlow<T>.getValue(): T = value

/**
 * Another writer may change value between the read and the write. compareAndSet then fails and the
 * loop retries, so function can run more than once and must have no side effects.
 */
private inline fun <T> MutableStateFlow<T>.update(function: (T) -> T) {
    while (true) {
        val current = value
        if (compareAndSet(current, function(current))) return
    }
}

// DelayedNotifier's names: coroutines, a press gesture's interaction.

/** A suspend function of three arguments whose invoke is [f]. */
interface TernaryFunction : Function3<Any?, Any?, Any?, Any?> {
    fun f(receiver: Any?, argument: Any?, completion: Any?): Any?

    override fun invoke(receiver: Any?, argument: Any?, completion: Any?): Any? = f(receiver, argument, completion)
}

/** A failed result as a raw resumed value: [jo.P] rethrows it. */
class FailedResult(@JvmField val exception: Throwable)

/**
 * Kotlin's suspend lambda in the files' compiled form: [p] is create, [r] the body, which gets the
 * resumed value or, for a failure, a [FailedResult].
 */
abstract class CompiledSuspendLambda(arity: Int, completion: Continuation<Any?>?) : SuspendLambdaBase(arity, completion) {
    /**
     * A lambda started with an argument must override this. Otherwise create throws.
     */
    open fun p(continuation: Continuation<Any?>, value: Any?): Continuation<Any?> =
        throw UnsupportedOperationException("create(Any?;Continuation) has not been overridden")

    abstract fun r(result: Any?): Any?

    @Suppress("UNCHECKED_CAST")
    override fun create(completion: Continuation<*>, value: Any?): Continuation<Unit> = p(completion as Continuation<Any?>, value) as Continuation<Unit>

    /**
     * A failure reaches r wrapped in FailedResult, and a success arrives as its bare value. r has
     * to pass its argument to jo.P to rethrow.
     */
    override fun invokeSuspend(result: Result<Any?>): Any? = r(result.exceptionOrNull()?.let(::FailedResult) ?: result.getOrNull())
}

object jo {
    /** Kotlin's throwOnFailure on a raw resumed value. */
    @JvmStatic
    fun P(result: Any?) {
        // Only a FailedResult throws. Any other value, null included, passes.
        if (result is FailedResult) throw result.exception
    }

    /**
     * Elements of second replace elements of first that share a key.
     */
    @JvmStatic fun L(first: CoroutineContext, second: CoroutineContext): CoroutineContext = first + second

    /** Constraints of the bounds, packed. */
    @JvmStatic
    fun w(minWidth: Int, maxWidth: Int, minHeight: Int, maxHeight: Int): Long =
        androidx.compose.ui.unit.Constraints(minWidth, maxWidth, minHeight, maxHeight).value

    @JvmStatic
    fun d(
        modifier: Modifier?, state: Any?, contentPadding: Any?, arrangement: Arrangement.Horizontal, alignment: Any?,
        flingBehavior: Any?, reverseLayout: Boolean, overscroll: Any?, content: (Any?) -> Any?, composer: Composer, changed: Int,
    ) = composer.compose {
        // content receives the LazyRow's LazyListScope as its argument.
        LazyRow(modifier ?: Modifier, reverseLayout = reverseLayout, horizontalArrangement = arrangement) { content(this) }
    }
}

/** Kotlin's Unit under the name the files give it. */
@Suppress("ClassName")
class b52 private constructor() {
    companion object {
        @JvmField
        val a: Unit = Unit
    }
}

/** A suspending block in its compiled form: COROUTINE_SUSPENDED, or its result if it did not suspend. */
fun <T> Continuation<T>.runSuspend(block: suspend () -> T): Any? = block.startCoroutineUninterceptedOrReturn(this)

// The mystery word game's view model, as SuspendTask's tick uses it (no time limit).

/**
 * The mystery word game's state: the same clock, hints and sheet as the timed game ([clock]) and
 * the word's own progress; the game is over once the word is revealed or lost.
 */
data class WordleUiState(
    val clock: HomeUiState = HomeUiState(),
    val isRevealed: Boolean = false,
    val isLost: Boolean = false,
    val guess: Any? = null,
    val guessCount: Int = 0,
) {
    val elapsedSeconds: Int get() = clock.elapsedSeconds
    val isPaused: Boolean get() = clock.isPaused
    val isCompleted: Boolean get() = clock.isCompleted
    // The word game ends on reveal or loss only. The clock's TIME_UP status does not end it, but
    // isCompleted still reads the clock.
    val isGameOver: Boolean get() = isRevealed || isLost

    companion object {
        /** The compiled copy: arguments 0 to 6 are the clock's (see HomeUiState.copyWith), bit n+1 keeps argument n. */
        @JvmStatic
        fun copyWith(
            current: WordleUiState, status: GameStatus?, board: Any?, hintsUsed: Int, foundWords: Any?, elapsedSeconds: Int,
            isPaused: Boolean, isSheetOpen: Boolean, isRevealed: Boolean, isLost: Boolean, guess: Any?, guessCount: Int, defaults: Int,
        ): WordleUiState {
            // The same defaults go to the clock, so bits 1 to 7 keep its fields. Bit 8 (256) keeps
            // isRevealed, and so on up to bit 11 for guessCount.
            fun keep(argument: Int) = defaults and (1 shl (argument + 1)) != 0
            return current.copy(
                clock = HomeUiState.copyWith(current.clock, status, board, hintsUsed, foundWords, elapsedSeconds, isPaused, isSheetOpen, defaults),
                isRevealed = if (keep(7)) current.isRevealed else isRevealed,
                isLost = if (keep(8)) current.isLost else isLost,
                guess = if (keep(9)) current.guess else guess,
                guessCount = if (keep(10)) current.guessCount else guessCount,
            )
        }
    }
}

