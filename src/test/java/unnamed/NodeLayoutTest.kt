/*
 * Tests check two layout pieces. MeasureDelegate sizes a child on one axis from the child's
 * intrinsic measurements, and WeightedScalingNode fixes bounded axes to a fraction of their
 * maximum. The first uses a fake child whose measure throws, proving that only intrinsics are
 * consulted. The second uses a Child that records the constraints it receives and takes their
 * minimum size.
 */
package unnamed

import androidx.compose.ui.layout.AlignmentLine
import androidx.compose.ui.layout.Measurable
import androidx.compose.ui.layout.MeasureScope
import androidx.compose.ui.layout.Placeable
import androidx.compose.ui.node.LayoutModifierNode
import androidx.compose.ui.unit.Constraints
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.unit.LayoutDirection
import androidx.compose.ui.graphics.GraphicsLayerScope
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Test

class NodeLayoutTest {
    /** Intrinsic width is 10 per unit of height / 10, height 3 per unit of width / 10. */
    private val child = object : MeasuredChild {
        // Any real measurement fails the test, because the delegate must size the child from
        // intrinsics alone.
        override fun measure(constraints: Long): LayoutResult = throw AssertionError("measured")
        override fun parentData(): Any? = "data"
        override fun minIntrinsicWidth(height: Int) = height / 10
        override fun maxIntrinsicWidth(height: Int) = height / 5
        override fun minIntrinsicHeight(width: Int) = width / 20
        override fun maxIntrinsicHeight(width: Int) = width / 4
    }

    /**
     * Pairs width and height so that a result compares in one assertion.
     */
    private fun size(result: LayoutResult) = result.width to result.height

    @Test
    fun measureDelegateForwardsIntrinsicsAndParentData() {
        val d = MeasureDelegate(child, NodeBound.Max, NodeAxis.Width, 2)
        // With 100 as the cross size the child gives 100/10, 100/5, 100/20 and 100/4, and the
        // delegate returns these unchanged.
        assertEquals(listOf(10, 20, 5, 25), listOf(d.minIntrinsicWidth(100), d.maxIntrinsicWidth(100), d.minIntrinsicHeight(100), d.maxIntrinsicHeight(100)))
        assertEquals("data", d.parentData())
    }

    @Test
    fun measureDelegateSizesByIntrinsicsOnTheChosenAxis() {
        val bounded = ConstraintsFactory.create(0, 300, 0, 200)
        val unbounded = ConstraintsFactory.create(0, Constraints.Infinity, 0, Constraints.Infinity)
        // On the width axis the height is the max, 200, and the width is the intrinsic for it: max
        // 200/5 = 40, min 200/10 = 20.
        assertEquals(40 to 200, size(MeasureDelegate(child, IntrinsicBound.Max, IntrinsicAxis.Width, 0).measure(bounded)))
        assertEquals(20 to 200, size(MeasureDelegate(child, IntrinsicBound.Min, IntrinsicAxis.Width, 0).measure(bounded)))
        // On the height axis the width is the max, 300: max 300/4 = 75, min 300/20 = 15.
        assertEquals(300 to 75, size(MeasureDelegate(child, LayoutBound.Max, LayoutAxis.Height, 1).measure(bounded)))
        assertEquals(300 to 15, size(MeasureDelegate(child, NodeBound.Min, NodeAxis.Height, 2).measure(bounded)))
        // without a bound the other axis takes 32767
        assertEquals(32767 to Constraints.Infinity / 20, size(MeasureDelegate(child, LayoutBound.Min, LayoutAxis.Height, 1).measure(unbounded)))
        // The variant byte given to the delegate is carried into its FixedSizeResult.
        assertEquals(2.toByte(), (MeasureDelegate(child, NodeBound.Max, NodeAxis.Width, 2).measure(bounded) as FixedSizeResult).variant)
    }

    @Test
    fun measureDelegateRejectsEnumsOfAnotherVariant() {
        // These tests pair variant 0 with the Intrinsic enums, 1 with the Layout enums and 2 with
        // the Node enums; Node enums under variant 0 fail the cast.
        assertThrows(ClassCastException::class.java) {
            MeasureDelegate(child, NodeBound.Max, NodeAxis.Width, 0).measure(ConstraintsFactory.create(0, 10, 0, 10))
        }
    }

    private val scope = object : MeasureScope {
        override val density = 1f
        override val fontScale = 1f
        override val layoutDirection = LayoutDirection.Ltr
    }

    /** A measurable that takes the smallest size its constraints allow and records them. */
    private class Child : Measurable {
        var given: Constraints? = null
        override val parentData: Any? = null
        override fun measure(constraints: Constraints): Placeable {
            given = constraints
            return object : Placeable() {
                init { measuredSize = IntSize(constraints.minWidth, constraints.minHeight) }
                override fun get(alignmentLine: AlignmentLine) = AlignmentLine.Unspecified
                override fun placeAt(position: IntOffset, zIndex: Float, layerBlock: (GraphicsLayerScope.() -> Unit)?) {}
            }
        }
        override fun minIntrinsicWidth(height: Int) = 0
        override fun maxIntrinsicWidth(height: Int) = 0
        override fun minIntrinsicHeight(width: Int) = 0
        override fun maxIntrinsicHeight(width: Int) = 0
    }

    /**
     * Builds a fresh node for each case, so orientation and weight never leak between assertions.
     */
    private fun node(axis: FillAxis, weight: Float) = WeightedScalingNode().apply { orientation = axis; this.weight = weight }

    @Test
    fun weightedScalingFixesBoundedAxesToWeightOfMax() {
        val m = Child()
        // Going through LayoutModifierNode checks the Compose entry point. A weight of 0.5 on 400
        // by 300 fixes the child at 200 by 150, and the result takes the child's size.
        val result = with(node(FillAxis.Both, 0.5f) as LayoutModifierNode) { scope.measure(m, Constraints(0, 400, 0, 300)) }
        assertEquals(Constraints.fixed(200, 150), m.given)
        assertEquals(200 to 150, result.width to result.height)
    }

    @Test
    fun weightedScalingClampsAndLeavesOtherAxesAlone() {
        val m = Child()
        node(FillAxis.Horizontal, 2f).measure(MeasureHost(scope), MeasureInput(m), ConstraintsFactory.create(0, 400, 10, 300))
        // Horizontal with weight 2 asks for 800, which ends at the max of 400; the height range
        // 10..300 is passed on untouched.
        assertEquals(Constraints(400, 400, 10, 300), m.given)
        node(FillAxis.Vertical, 0.1f).measure(MeasureHost(scope), MeasureInput(m), ConstraintsFactory.create(0, 400, 50, 300))
        // Vertical with weight 0.1 gives 30, which ends at the min of 50.
        assertEquals(Constraints(0, 400, 50, 50), m.given)
        node(FillAxis.Both, 0.5f).measure(MeasureHost(scope), MeasureInput(m), ConstraintsFactory.create(0, Constraints.Infinity, 0, 300))
        // With an infinite max width only the bounded height is scaled, to 150, and the width
        // range stays as given.
        assertEquals(Constraints(0, Constraints.Infinity, 150, 150), m.given)
    }
}
