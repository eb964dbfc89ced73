/*
 * Holds the suspended state of Migration.migrate: the result and label between resumptions.
 * invokeSuspend stores the incoming result, sets the label's sign bit, and re-enters migrate with
 * this object.
 */
package unnamed;

public final class SuspendingContinuation extends ContinuationBase {
    public SuspendedValue completion;
    public Object result;
    public int label;
    public final Migration migration;

    public SuspendingContinuation(Migration migration, ContinuationBase continuationBase) {
        super(continuationBase);
        this.migration = migration;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.migration.migrate(this);
    }
}
