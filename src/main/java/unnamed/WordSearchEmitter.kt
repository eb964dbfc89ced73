package unnamed

import app.dallemex.MainActivity
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlin.coroutines.Continuation

/**
 * Suspend block that sends a search request built from a word snapshot and then finishes.
 * Variant 0 reads a [SearchSnapshot], any other variant a [PendingSearchSnapshot].
 */
class WordSearchEmitter(
    val source: Any?,
    val scope: ScopeHolder2,
    val gridSize: Int,
    val navigator: Navigator,
    val inputState: AnimatedFloat,
    continuation: Continuation<Any?>?,
    val variant: Byte,
): CompiledSuspendLambda(2, continuation), (Any?, Any?) -> Any? {

    // Set once the request was sent, so a resumed call only finishes
    var emitted = false

    override fun invoke(p1: Any?, p2: Any?): Any? = (p(p2 as Continuation<Any?>, p1) as WordSearchEmitter).r(Unit)

    override fun p(continuation: Continuation<Any?>, value: Any?): Continuation<Any?> {
        // Each call gets a fresh instance with emitted false, so one instance sends at most once.
        return WordSearchEmitter(source, scope, gridSize, navigator, inputState, continuation, variant)
    }

    // Sends the request unless the snapshot is done or has no words
    override fun r(o: Any?): Any? {
        if (emitted) {
            jo.P(o)
        } else {
            jo.P(o)
            val done: Boolean
            val words: Map<*, *>
            val rows: Int
            val columns: Int
            if (variant.toInt() == 0) {
                val snapshot = source as SearchSnapshot
                done = snapshot.done
                words = snapshot.words
                rows = snapshot.rows
                columns = snapshot.columns
            } else {
                val snapshot = source as PendingSearchSnapshot
                done = snapshot.done
                words = snapshot.words
                rows = snapshot.rows
                columns = snapshot.columns
            }
            // A finished snapshot or an empty word map sends nothing but still finishes.
            if (!done && words.isNotEmpty()) {
                val engine = scope.engine as SearchEngine
                val i = MainActivity.DEFAULT_INDEX
                val searchRequest = SearchRequest(inputState.value as String, gridSize, words.keys.toList(), rows, columns)
                // Set before the call so that when the engine resumes this block, r finishes
                // instead of sending again.
                emitted = true
                // A suspended search defers finish to the resume; otherwise finish runs straight
                // away.
                if (engine.search(searchRequest, this) == COROUTINE_SUSPENDED) return COROUTINE_SUSPENDED
            }
        }
        navigator.finish()
        return Unit
    }
}
