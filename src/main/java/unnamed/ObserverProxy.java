/*
 * Forwards observer callbacks to an outer source and wraps each progress or start event in a new
 * ObserverAdapter. The proxy is active only while its own enabled flag and the source's active
 * flag are both true.
 */
package unnamed;

public final class ObserverProxy extends ObserverBase {
    public final ObserverSource outer;
    public boolean enabled;

    public ObserverProxy(ObserverSource source, ObserverContext context) {
        // The initial active state is copied from the source, and enabled starts as true.
        super(context, source.active);
        this.outer = source;
        this.enabled = true;
    }

    @Override
    public final void onComplete() {
        this.outer.handleComplete();
    }

    @Override
    public final void onCancel() {
        this.outer.handleCancel();
    }

    @Override
    public final void onProgress(ProgressEvent event) {
        final ObserverAdapter adapter = new ObserverAdapter(event);
        this.outer.handleProgress(adapter);
    }

    @Override
    public final void onStart(ProgressEvent event) {
        // Start events are checked for null before wrapping; progress events are not.
        event.getClass();
        final ObserverAdapter adapter = new ObserverAdapter(event);
        this.outer.handleStart(adapter);
    }

    public final void setEnabledFlag(boolean enabled) {
        this.enabled = enabled;
        // Setting enabled to true while the source is inactive still leaves the proxy inactive.
        setActive(enabled && this.outer.active);
    }
}
