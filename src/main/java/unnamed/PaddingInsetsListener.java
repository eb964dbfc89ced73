/*
 * An insets-animation callback for an InsetsContainer that has not handled insets itself. It
 * shrinks the insets by the gap between the container's edges and its first child. onProgress and
 * onStart compute the same four gaps, each clamped at zero: the child's left and top, the
 * container width minus the child's right, and the container height minus the child's bottom. When
 * all four gaps are zero, the input is returned unchanged.
 */
package unnamed;

import android.view.View;

import java.util.List;

public final class PaddingInsetsListener extends InsetsAnimationCallback {
    public final InsetsContainer container;

    public PaddingInsetsListener(InsetsContainer insetsContainer) {
        super(1);
        this.container = insetsContainer;
    }

    @Override
    public final InsetsState onProgress(InsetsState insetsState, List list) {
        InsetsContainer container = this.container;
        if (!container.insetsHandled) {
            View childAt = container.getChildAt(0);
            // Example: in a container 1080 wide, a child spanning 40 to 1040 gives left 40 and
            // right 40.
            int max = Math.max(0, childAt.getLeft());
            int max2 = Math.max(0, childAt.getTop());
            int max3 = Math.max(0, container.getWidth() - childAt.getRight());
            int max4 = Math.max(0, container.getHeight() - childAt.getBottom());
            if (max != 0 || max2 != 0 || max3 != 0 || max4 != 0) {
                return insetsState.impl.inset(max, max2, max3, max4);
            }
        }
        return insetsState;
    }

    @Override
    public final TaggedPair onStart(InsetsAnimation animation, TaggedPair bounds) {
        InsetsContainer container = this.container;
        if (!container.insetsHandled) {
            View childAt = container.getChildAt(0);
            int max = Math.max(0, childAt.getLeft());
            int max2 = Math.max(0, childAt.getTop());
            int max3 = Math.max(0, container.getWidth() - childAt.getRight());
            int max4 = Math.max(0, container.getHeight() - childAt.getBottom());
            if (max != 0 || max2 != 0 || max3 != 0 || max4 != 0) {
                EdgeInsets insets = EdgeInsets.of(max, max2, max3, max4);
                int left = insets.left;
                int top = insets.top;
                int right = insets.right;
                int bottom = insets.bottom;
                // Both animation bounds are shrunk by the same gaps and repackaged with tag 6.
                return new TaggedPair(InsetsState.insetBy((EdgeInsets) bounds.first, left, top, right, bottom), InsetsState.insetBy((EdgeInsets) bounds.second, left, top, right, bottom), (byte) 6);
            }
        }
        return bounds;
    }
}
