package unnamed

import app.dallemex.MainActivity

/**
 * Coroutine that stores a tip entry for tipIndex in the preferences store; it is rebuilt through
 * create for every invocation.
 */
class TipCoroutine(val container: AppContainer, val activity: MainActivity, val tipIndex: Int, completion: ContinuationRef<Any?>) :
    SuspendLambdaBase(2, completion), BinaryFunction<CoroutineScopeRef, ContinuationRef<Unit>, Any?> {
    var started = false
    override fun invoke(p1: CoroutineScopeRef, p2: ContinuationRef<Unit>): Any? = (create(p2, p1) as TipCoroutine).invokeSuspend(Result.success(Unit))
    @Suppress("UNCHECKED_CAST")
    override fun create(completion: ContinuationRef<*>, value: Any?): ContinuationRef<Unit> = TipCoroutine(container, activity,tipIndex, completion as ContinuationRef<Any?>)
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
            // Fails with a cast error if the container's preferences object is not a
            // DataStoreManager.
            val dataStoreManager = container.preferences as DataStoreManager
            val currentTipIndex = MainActivity.DEFAULT_INDEX
            // The key is built from the pattern and tipIndex, so each index has its own key.
            val key = MessageFormat.format("tip{0}", tipIndex)
            started = true
            // Set started first so a resume after the save skips straight to returning Unit.
            if (dataStoreManager.saveFontFamily(key, this) === CoroutineSuspendedMarker.COROUTINE_SUSPENDED) return CoroutineSuspendedMarker.COROUTINE_SUSPENDED
        }

       return Unit
    }
}
