/*
 * Saves one preference entry per tip from a coroutine: invoke copies the lambda through create and
 * starts it, then invokeSuspend calls saveFontFamily with a key built from tipIndex and returns
 * the suspend marker or Unit.
 */
package unnamed

import app.dallemex.MainActivity
import java.text.MessageFormat
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope

class TipCoroutine(val container: AppContainer, val activity: MainActivity, val tipIndex: Int, completion: Continuation<Any?>) :
    SuspendLambdaBase(2, completion), BinaryFunction<CoroutineScope, Continuation<Unit>, Any?> {
    var started = false
    override fun invoke(p1: CoroutineScope, p2: Continuation<Unit>): Any? = (create(p2, p1) as TipCoroutine).invokeSuspend(Result.success(Unit))
    @Suppress("UNCHECKED_CAST")
    override fun create(completion: Continuation<*>, value: Any?): Continuation<Unit> = TipCoroutine(container, activity,tipIndex, completion as Continuation<Any?>)
    override fun invokeSuspend(result: Result<Any?>): Any? {
        if(started) {
            if(started) {
                CoroutineUtils.throwOnFailure(result)
            } else {
                Failure.raise("call to 'resume' before 'invoke' with coroutine")
                return null
            }
        } else {
            CoroutineUtils.throwOnFailure(result)
            val dataStoreManager = container.preferences as DataStoreManager
            val currentTipIndex = MainActivity.DEFAULT_INDEX
            // The key is built from the pattern and tipIndex, so each index has its own key.
            val key = MessageFormat.format("tip{0}", tipIndex)
            started = true
            // MessageFormat groups digits by locale, so tipIndex 3 gives tip3 but 1234 gives
            // tip1,234 in an English locale. A resume only rethrows a failure and then returns
            // Unit.
            if (dataStoreManager.saveFontFamily(key, this) === CoroutineSuspendedMarker.COROUTINE_SUSPENDED) return CoroutineSuspendedMarker.COROUTINE_SUSPENDED
        }

       return Unit
    }
}
