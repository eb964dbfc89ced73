/*
 * Runs a press handler as a resumable suspend lambda: f builds a fresh instance holding the
 * gesture scope and a value from the Offset, then calls r. r launches StartTask, awaits the
 * receiver's e, and after resumption launches FinishTask with the Boolean it returned.
 */
package unnamed
import androidx.compose.foundation.gestures.PressGestureScope
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.runtime.MutableState
import androidx.compose.ui.geometry.Offset
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope

class DelayedNotifier(
    val scope: CoroutineScope,
    val repository: MutableState<Any?>,
    val config: MutableInteractionSource,
    continuation: Continuation<Any?>
) : CompiledSuspendLambda(3, continuation), TernaryFunction {
    /**
     * False until StartTask is launched; true sends a resumed call straight to the FinishTask
     * half.
     */
    var label: Boolean = false
    var value: PressGestureScope? = null
    var delayMillis: Long = 0

    @Suppress("UNCHECKED_CAST")
    override fun f(receiver: Any?, argument: Any?, completion: Any?): Any? {
        // A new instance per call keeps label and captured values separate between invocations.
        return DelayedNotifier(scope, repository, config, completion as Continuation<Any?>).apply {
            value = receiver as PressGestureScope
            delayMillis = (argument as Offset).a
        }.r(b52.a)
    }

    override fun r(result: Any?): Any? {
        var outcome = result
        val started = label
        val instance = scope
        if (started) {
            if (!started) {
                tb.o("call to 'resume' before 'invoke' with coroutine")
                return null
            }
            jo.P(outcome)
        } else {
            jo.P(outcome)
            val receiver = value
            val delay = delayMillis
            s4.J(instance, null, StartTask(repository, delay, config, null, 2.toByte()), 3)
            // Set before suspending so resumption does not launch StartTask twice.
            label = true
            // May suspend; the Boolean outcome arrives when this lambda is resumed
            outcome = receiver!!.e(this)
            val coroutineSuspended = CoroutineSuspendedMarker.COROUTINE_SUSPENDED
            if (outcome === coroutineSuspended) return coroutineSuspended
        }
        // Also reached directly when e did not suspend; a non-Boolean result throws
        // ClassCastException.
        val booleanValue = outcome as Boolean
        s4.J(instance, null, FinishTask(repository, booleanValue, config, null), 3)
        return b52.a
    }
}
