/*
 * A layout modifier node that sizes its child to a fraction of the maximum incoming constraint on
 * the axes it covers. Vertical orientation leaves width unchanged, Horizontal leaves height
 * unchanged, and any other orientation scales both axes.
 */
package unnamed;

public final class WeightedScalingNode extends ModifierNodeBase implements Scope {
    public FillAxis orientation;
    public float weight;

    @Override
    public final MeasureOutcome measure(MeasureHost host, MeasureInput measurable, long j) {
        int width;
        int width2;
        int height;
        int fraction;
        // A bounded width outside Vertical orientation is fixed at round(maxWidth * weight),
        // clamped into [minWidth, maxWidth]. For example, max 400, min 0 and weight 0.5 give
        // exactly 200; weight 1.5 gives 600, clamped to 400.
        if (ConstraintsOps.hasBoundedWidth(j) && this.orientation != FillAxis.Vertical) {
            int WIDTH = Math.round(ConstraintsOps.maxWidth(j) * this.weight);
            int minWidth = ConstraintsOps.minWidth(j);
            int width3 = ConstraintsOps.maxWidth(j);
            if (WIDTH >= minWidth) {
                minWidth = WIDTH;
            }
            if (minWidth > width3) {
                minWidth = width3;
            }
            width2 = minWidth;
            width = minWidth;
        } else {
            width = ConstraintsOps.minWidth(j);
            width2 = ConstraintsOps.maxWidth(j);
        }
        // Height follows the same rule as width: round(maxHeight * weight) clamped into
        // [minHeight, maxHeight], for example 300 * 0.25 = 75.
        if (ConstraintsOps.hasBoundedHeight(j) && this.orientation != FillAxis.Horizontal) {
            int HEIGHT = Math.round(ConstraintsOps.maxHeight(j) * this.weight);
            int minHeight = ConstraintsOps.minHeight(j);
            int height2 = ConstraintsOps.maxHeight(j);
            if (HEIGHT >= minHeight) {
                minHeight = HEIGHT;
            }
            if (minHeight > height2) {
                minHeight = height2;
            }
            height = minHeight;
            fraction = minHeight;
        } else {
            height = ConstraintsOps.minHeight(j);
            fraction = ConstraintsOps.maxHeight(j);
        }
        final PlacedBox place = measurable.measure(ConstraintsFactory.create(width, width2, height, fraction));
        // The layout takes the child's measured size and places it with a placement block.
        return host.layout(place.width, place.height, EmptyMapping.INSTANCE, new PlacementBlock(place, (byte) 2));
    }
}
