package unnamed;

import kotlin.coroutines.Continuation;

/** Kotlin library calls the Kotlin bindings reach in their compiled form. */
public final class EngineCalls {
    private EngineCalls() {}

    /** kotlinx.coroutines' delay in compiled form: COROUTINE_SUSPENDED or Unit. */
    public static Object delay(long millis, Continuation<? super kotlin.Unit> continuation) {
        return kotlinx.coroutines.DelayKt.delay(millis, continuation);
    }
}
