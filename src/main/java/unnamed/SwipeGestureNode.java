/*
 * On attach, and again each time observed reads change, the node re-registers read observation
 * with an ObserveTask of variant 1 on itself. lastX is fixed at NaN.
 */
package unnamed;

public final class SwipeGestureNode extends ComposedNode implements LocalsConsumer, ReadObserver {
    public PendingEffect pendingEffect;
    public final InteractionBus bus;
    public final boolean enabled;
    public final float lastX;
    public final NodeCallbacks callbacks;

    public SwipeGestureNode(InteractionBus bus, boolean enabled, NodeCallbacks callbacks) {
        this.bus = bus;
        this.enabled = enabled;
        this.lastX = Float.NaN;
        this.callbacks = callbacks;
    }

    @Override
    public final void onAttached() {
        NodeScope.observeReads(this, new ObserveTask(this, (byte) 1));
    }

    @Override
    public final void onReadsChanged() {
        NodeScope.observeReads(this, new ObserveTask(this, (byte) 1));
    }
}
