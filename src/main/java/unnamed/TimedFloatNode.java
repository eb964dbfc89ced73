/*
 * Extends iu1 with one float: b copies the value into a new node for a timestamp, and a overwrites
 * it from another node.
 */
package unnamed;

public final class TimedFloatNode extends iu1 {

    public float value;

    public TimedFloatNode(final long timestamp, final float value) {
        super(timestamp);
        this.value = value;
    }

    @Override
    public final void a(final iu1 record) {
        record.getClass();
        this.value = ((TimedFloatNode)record).value;
    }

    @Override
    public final iu1 b(final long timestamp) {
        return new TimedFloatNode(timestamp, this.value);
    }
}
