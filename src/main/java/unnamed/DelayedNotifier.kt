package unnamed

class DelayedNotifier(
    val scope: xr,
    val repository: ky0,
    val config: nx0,
    continuation: qq
) : vv1(3, continuation), u80 {
    var label: Boolean = false
    var value: jc1? = null
    var delayMillis: Long = 0

    @Suppress("UNCHECKED_CAST")
    override fun f(receiver: Any?, argument: Any?, completion: Any?): Any? {
        // Each invocation builds a fresh instance, so state from one call never leaks into
        // another.
        return DelayedNotifier(scope, repository, config, completion as qq).apply {
            value = receiver as jc1
            delayMillis = (argument as q31).a
        }.r(b52.a)
    }

    override fun r(result: Any?): Any? {
        var outcome = result
        // label marks that the first step ran. A false value launches StartTask and awaits value;
        // a true value resumes with the awaited Boolean.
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
            // StartTask is launched before awaiting value, so it runs while this lambda is
            // suspended.
            s4.J(instance, null, StartTask(repository, delay, config, null, 2.toByte()), 3)
            label = true
            // May suspend; the Boolean outcome arrives when this lambda is resumed
            outcome = receiver!!.e(this)
            val coroutineSuspended = yr.COROUTINE_SUSPENDED
            if (outcome === coroutineSuspended) return coroutineSuspended
        }
        val booleanValue = outcome as Boolean
        // FinishTask only starts once value has produced its Boolean result.
        s4.J(instance, null, FinishTask(repository, booleanValue, config, null), 3)
        return b52.a
    }
}
