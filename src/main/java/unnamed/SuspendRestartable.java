/*
 * A continuation that, when resumed, stores the result and re-enters its owner's execute with
 * itself.
 */
package unnamed;

public final class SuspendRestartable extends ContinuationBase {
    public final SuspendOwner owner;
    public Object result;
    public int labelIndex;

    public SuspendRestartable(SuspendOwner suspendOwner, ContinuationBase continuation) {
        super(continuation);
        this.owner = suspendOwner;
    }

    @Override
    public final Object resume(Object result) {
        this.result = result;
        // Sets the sign bit and keeps the low bits; for example, 1 becomes Integer.MIN_VALUE + 1.
        this.labelIndex |= Integer.MIN_VALUE;
        return this.owner.execute(null, this);
    }
}
