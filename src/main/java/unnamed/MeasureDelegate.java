/*
 * Wraps a MeasuredChild, forwards its intrinsic-size queries unchanged, and answers measure with a
 * fixed size taken from the child's intrinsic size on one axis. The variant chooses which of three
 * parallel enum families intrinsicSize and dimension are cast to, and the resulting
 * FixedSizeResult carries the variant tag 0, 1 or 2. In the forwarding methods, every switch case
 * takes the same path.
 */
package unnamed;

public final class MeasureDelegate implements MeasuredChild {
    public final byte variant;
    public final MeasuredChild delegate;
    public final Enum intrinsicSize;
    public final Enum dimension;

    /**
     * The enums passed in must belong to the family that matches the variant, or measure fails
     * with ClassCastException at its casts.
     */
    public MeasureDelegate(MeasuredChild measuredChild, Enum intrinsicSize, Enum dimension, byte variant) {
        this.variant = variant;
        this.delegate = measuredChild;
        this.intrinsicSize = intrinsicSize;
        this.dimension = dimension;
    }

    @Override
    public final int minIntrinsicWidth(int i) {
        switch (this.variant) {
            case 0:
                return this.delegate.minIntrinsicWidth(i);
            case 1:
                return this.delegate.minIntrinsicWidth(i);
            default:
                return this.delegate.minIntrinsicWidth(i);
        }
    }

    @Override
    public final int maxIntrinsicWidth(int i) {
        switch (this.variant) {
            case 0:
                return this.delegate.maxIntrinsicWidth(i);
            case 1:
                return this.delegate.maxIntrinsicWidth(i);
            default:
                return this.delegate.maxIntrinsicWidth(i);
        }
    }

    @Override
    public final int minIntrinsicHeight(int i) {
        switch (this.variant) {
            case 0:
                return this.delegate.minIntrinsicHeight(i);
            case 1:
                return this.delegate.minIntrinsicHeight(i);
            default:
                return this.delegate.minIntrinsicHeight(i);
        }
    }

    @Override
    public final LayoutResult measure(long j) {
        // On the chosen axis, the child is asked for its max or min intrinsic size given the other
        // axis's maximum. The other axis keeps that maximum when it is bounded and 32767 when it
        // is not. Example: axis Width, bound Max, bounded maxHeight 200 gives width =
        // maxIntrinsicWidth(200) and height 200; with an unbounded height, the height becomes
        // 32767.
        byte variant = this.variant;
        Enum intrinsicSize = this.intrinsicSize;
        Enum dimension = this.dimension;
        MeasuredChild delegate = this.delegate;
        // size used on an axis without a bound
        int unbounded = 32767;
        switch (variant) {
            case 0: {
                IntrinsicAxis axis = (IntrinsicAxis) dimension;
                IntrinsicBound bound = (IntrinsicBound) intrinsicSize;
                IntrinsicBound max = IntrinsicBound.Max;
                FixedSizeResult result;
                if (axis == IntrinsicAxis.Width) {
                    // Any bound other than Max falls to the min intrinsic query.
                    int width = bound == max ? delegate.maxIntrinsicWidth(ConstraintBits.maxHeight(j)) : delegate.minIntrinsicWidth(ConstraintBits.maxHeight(j));
                    int height = ConstraintBits.hasBoundedHeight(j) ? ConstraintBits.maxHeight(j) : unbounded;
                    result = new FixedSizeResult(width, height, (byte) 0);
                } else {
                    // On the height axis the roles swap: the child's height comes from the width
                    // constraint, and the width is taken from the constraints.
                    int height = bound == max ? delegate.maxIntrinsicHeight(ConstraintBits.maxWidth(j)) : delegate.minIntrinsicHeight(ConstraintBits.maxWidth(j));
                    int width = ConstraintBits.hasBoundedWidth(j) ? ConstraintBits.maxWidth(j) : unbounded;
                    result = new FixedSizeResult(width, height, (byte) 0);
                }
                return result;
            }
            case 1: {
                LayoutAxis axis = (LayoutAxis) dimension;
                LayoutBound bound = (LayoutBound) intrinsicSize;
                LayoutBound max = LayoutBound.Max;
                FixedSizeResult result;
                if (axis == LayoutAxis.Width) {
                    int width = bound == max ? delegate.maxIntrinsicWidth(ConstraintBits.maxHeight(j)) : delegate.minIntrinsicWidth(ConstraintBits.maxHeight(j));
                    int height = ConstraintBits.hasBoundedHeight(j) ? ConstraintBits.maxHeight(j) : unbounded;
                    result = new FixedSizeResult(width, height, (byte) 1);
                } else {
                    int height = bound == max ? delegate.maxIntrinsicHeight(ConstraintBits.maxWidth(j)) : delegate.minIntrinsicHeight(ConstraintBits.maxWidth(j));
                    int width = ConstraintBits.hasBoundedWidth(j) ? ConstraintBits.maxWidth(j) : unbounded;
                    result = new FixedSizeResult(width, height, (byte) 1);
                }
                return result;
            }
            default: {
                // Every variant byte other than 0 and 1 lands here and casts to the Node enum
                // family.
                NodeAxis axis = (NodeAxis) dimension;
                NodeBound bound = (NodeBound) intrinsicSize;
                NodeBound max = NodeBound.Max;
                FixedSizeResult result;
                if (axis == NodeAxis.Width) {
                    int width = bound == max ? delegate.maxIntrinsicWidth(ConstraintBits.maxHeight(j)) : delegate.minIntrinsicWidth(ConstraintBits.maxHeight(j));
                    int height = ConstraintBits.hasBoundedHeight(j) ? ConstraintBits.maxHeight(j) : unbounded;
                    result = new FixedSizeResult(width, height, (byte) 2);
                } else {
                    int height = bound == max ? delegate.maxIntrinsicHeight(ConstraintBits.maxWidth(j)) : delegate.minIntrinsicHeight(ConstraintBits.maxWidth(j));
                    int width = ConstraintBits.hasBoundedWidth(j) ? ConstraintBits.maxWidth(j) : unbounded;
                    result = new FixedSizeResult(width, height, (byte) 2);
                }
                return result;
            }
        }
    }

    @Override
    public final int maxIntrinsicHeight(int i) {
        switch (this.variant) {
            case 0:
                return this.delegate.maxIntrinsicHeight(i);
            case 1:
                return this.delegate.maxIntrinsicHeight(i);
            default:
                return this.delegate.maxIntrinsicHeight(i);
        }
    }

    @Override
    public final Object parentData() {
        MeasuredChild delegate = this.delegate;
        switch (this.variant) {
            case 0:
                return delegate.parentData();
            case 1:
                return delegate.parentData();
            default:
                return delegate.parentData();
        }
    }
}
