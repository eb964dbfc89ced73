/*
 * A node that holds one mutable long timestamp.
 */
package unnamed;

public final class LongHolder extends NodeBase {

    public long timestamp;
}
