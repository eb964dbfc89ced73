/*
 * Keeps a result owner; the delegate callback starts out unset.
 */
package unnamed;

public final class ResultHolder implements ResultSink {
    public final ResultOwner owner;
    public ResultCallback delegate;

    public ResultHolder(ResultOwner owner) {
        this.owner = owner;
        // Throws NullPointerException if the shared default callback is null.
        ResultCallback.DEFAULT.getClass();
    }

}
