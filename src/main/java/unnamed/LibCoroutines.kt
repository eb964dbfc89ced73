package unnamed

import kotlin.coroutines.Continuation
import kotlin.coroutines.CoroutineContext

// Continuations: the types the files' continuation frames take.

/** A continuation that a SuspendContinuation frame completes. */
interface CoroutineContinuation : Continuation<Any?>

/** Any continuation as a [CoroutineContinuation]. */
class CoroutineFrame(private val continuation: Continuation<Any?>) : CoroutineContinuation {
    override val context: CoroutineContext
        get() = continuation.context

    /**
     * The result passes through unchanged, and context is the wrapped continuation's.
     */
    override fun resumeWith(result: Result<Any?>) = continuation.resumeWith(result)
}

/** What a SuspendRestartable frame runs again when resumed: a suspending step with one argument. */
interface SuspendOwner {
    suspend fun execute(argument: Any?): Any?
}

/** The value a SuspendingContinuation frame waits on. */
interface SuspendedValue
