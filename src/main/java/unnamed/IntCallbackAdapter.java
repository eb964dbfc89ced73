/*
 * Adapts a one-argument function call into an integer update on a progress target.
 */
package unnamed;

public final class IntCallbackAdapter implements UnaryFunction {

    public final byte mode;
    public final ProgressTarget target;

    public IntCallbackAdapter(ProgressTarget target, byte mode) {
        this.mode = mode;
        this.target = target;
    }

    @Override
    public final Object invoke(Object obj) {
        Object unit = UnitValue.INSTANCE;
        ProgressTarget target = this.target;
        // Unboxing throws NullPointerException for null and ClassCastException for any non-Integer
        // value.
        int n = (Integer) obj;
        // Every mode forwards the same value to update and returns UnitValue.INSTANCE.
        switch (this.mode) {
            case 0:
                target.update(n);
                return unit;
            case 1:
                target.update(n);
                return unit;
            default:
                target.update(n);
                return unit;
        }
    }
}
