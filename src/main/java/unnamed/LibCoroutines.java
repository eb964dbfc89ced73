package unnamed;

import kotlin.ResultKt;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;
import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.jvm.functions.Function3;

// Continuations: the base of the files' state-machine frames, which is Kotlin's own ContinuationImpl
// (public to Java), and the state machine that SuspendContinuation is the frame of.

/**
 * Kotlin's ContinuationImpl. A frame's step is invokeSuspend, which some files name resume: each
 * frame overrides one of the two and the other runs it.
 */
abstract class ContinuationBase extends ContinuationImpl {
    ContinuationBase(Continuation completion) {
        super(completion);
    }

    /**
     * resume and invokeSuspend call each other. A subclass must override one, or they recurse
     * until the stack overflows.
     */
    public Object resume(Object result) {
        return invokeSuspend(result);
    }

    @Override
    public Object invokeSuspend(Object result) {
        return resume(result);
    }
}

public final class LibCoroutines {
    private LibCoroutines() {}

    /**
     * Runs action(collector, cause) as a flow's completion handler does: a failure of the action
     * carries the cause it was given as suppressed. SuspendContinuation is the frame; it keeps the
     * cause in error while the action is suspended.
     */
    public static Object invokeSafely(Object collector, Function3 action, Throwable cause, Continuation continuation) {
        SuspendContinuation frame;
        // The sign bit of labelBits marks a frame being resumed: it is cleared and the frame
        // reused. Any other continuation gets a fresh frame.
        if (continuation instanceof SuspendContinuation && (((SuspendContinuation) continuation).labelBits & Integer.MIN_VALUE) != 0) {
            frame = (SuspendContinuation) continuation;
            frame.labelBits -= Integer.MIN_VALUE;
        } else {
            // A plain continuation is wrapped so the frame always completes a
            // CoroutineContinuation.
            frame = new SuspendContinuation(continuation instanceof CoroutineContinuation
                    ? (CoroutineContinuation) continuation : new CoroutineFrame(continuation));
        }
        try {
            // Label 0 is the first call. The cause is stored before the action runs so it survives
            // a suspension.
            if (frame.labelBits == 0) {
                frame.error = cause;
                frame.labelBits = 1;
                Object result = action.invoke(collector, cause, frame);
                if (result == IntrinsicsKt.getCOROUTINE_SUSPENDED()) {
                    return result;
                }
            } else if (frame.labelBits == 1) {
                // On resumption the cause comes from the frame, and a failed result is rethrown
                // into the catch below.
                cause = frame.error;
                ResultKt.throwOnFailure(frame.result);
            } else {
                throw new IllegalStateException("call to 'resume' before 'invoke' with coroutine");
            }
        } catch (Throwable e) {
            // addSuppressed rejects an exception suppressing itself, so the cause is skipped when
            // it is the thrown exception.
            if (cause != null && cause != e) {
                e.addSuppressed(cause);
            }
            throw e;
        }
        return UnitValue.INSTANCE;
    }
}
