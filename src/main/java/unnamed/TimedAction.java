/*
 * An element that takes an update call carrying one long value.
 */
package unnamed;

public interface TimedAction extends NodeElement {
    void update(long j);
}
