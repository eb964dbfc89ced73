/*
 * A cancellation exception thrown to stop a flow early, carrying the collector that asked for the
 * stop.
 */
package unnamed;

import java.util.concurrent.CancellationException;

public final class FlowAbortedException extends CancellationException {
    /**
     * Transient, so the collector is left out when the exception is serialized.
     */
    public final transient Object collector;

    public FlowAbortedException(CollectorOwner collector) {
        super("Flow was aborted, no more elements needed");
        this.collector = collector;
    }

    // Only signals cancellation, so no stack trace is captured.
    @Override
    public final Throwable fillInStackTrace() {
        // Returns without calling the superclass, so the thread's stack is never walked.
        setStackTrace(new StackTraceElement[0]);
        return this;
    }
}
