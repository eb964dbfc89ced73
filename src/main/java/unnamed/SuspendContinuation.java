/*
 * Resumable continuation that stores the resumed result and re-enters TimeUtils.classify with
 * itself.
 */
package unnamed;

public final class SuspendContinuation extends ContinuationBase {
    public Object result;
    public int labelBits;
    public Throwable error;

    public SuspendContinuation(CoroutineContinuation completion) {
        super(completion);
    }

    @Override
    public Object invokeSuspend(Object result) {
        this.result = result;
        // Sets only the sign bit, leaving the lower label bits unchanged.
        labelBits |= Integer.MIN_VALUE;
        return TimeUtils.classify(null, null, null, this);
    }
}
