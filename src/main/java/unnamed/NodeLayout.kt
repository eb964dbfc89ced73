@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package unnamed

import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.GraphicsLayerScope
import androidx.compose.ui.layout.AlignmentLine
import androidx.compose.ui.layout.Measurable
import androidx.compose.ui.layout.MeasureResult
import androidx.compose.ui.layout.MeasureScope
import androidx.compose.ui.layout.Placeable
import androidx.compose.ui.unit.Constraints
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.IntSize

// Layout bindings: Compose's Constraints travel as their packed Long, measurables and measure
// scopes are wrapped for the Java files that cannot name the mangled Compose members.

/** The packed value of Compose constraints, as the Java files pass it. */
internal val Constraints.bits: Long get() = value

/** Reads packed Compose constraints. */
open class ConstraintsOps {
    companion object {
        @JvmStatic fun minWidth(constraints: Long): Int = Constraints(constraints).minWidth
        @JvmStatic fun maxWidth(constraints: Long): Int = Constraints(constraints).maxWidth
        @JvmStatic fun minHeight(constraints: Long): Int = Constraints(constraints).minHeight
        @JvmStatic fun maxHeight(constraints: Long): Int = Constraints(constraints).maxHeight
        @JvmStatic fun hasBoundedWidth(constraints: Long): Boolean = Constraints(constraints).hasBoundedWidth
        @JvmStatic fun hasBoundedHeight(constraints: Long): Boolean = Constraints(constraints).hasBoundedHeight
    }
}

/** The same reads under the name MeasureDelegate uses. */
class ConstraintBits : ConstraintsOps()

object ConstraintsFactory {
    @JvmStatic
    fun create(minWidth: Int, maxWidth: Int, minHeight: Int, maxHeight: Int): Long =
        Constraints(minWidth, maxWidth, minHeight, maxHeight).bits
}

/** A Compose measurable as the Java files see it: constraints as their packed Long. */
interface MeasuredChild {
    fun measure(constraints: Long): LayoutResult
    fun parentData(): Any?
    fun minIntrinsicWidth(height: Int): Int
    fun maxIntrinsicWidth(height: Int): Int
    fun minIntrinsicHeight(width: Int): Int
    fun maxIntrinsicHeight(width: Int): Int
}

/** A child serving where Compose takes a measurable. */
class ComposeMeasurable(@JvmField val child: MeasuredChild) : Measurable {
    override val parentData: Any? get() = child.parentData()
    override fun measure(constraints: Constraints): Placeable = child.measure(constraints.bits)
    override fun minIntrinsicWidth(height: Int) = child.minIntrinsicWidth(height)
    override fun maxIntrinsicWidth(height: Int) = child.maxIntrinsicWidth(height)
    override fun minIntrinsicHeight(width: Int) = child.minIntrinsicHeight(width)
    override fun maxIntrinsicHeight(width: Int) = child.maxIntrinsicHeight(width)
}

abstract class LayoutResult : Placeable()

/** A placeable of a fixed size that draws and places nothing, as intrinsic measuring returns. */
class FixedSizeResult(width: Int, height: Int, @JvmField val variant: Byte) : LayoutResult() {
    init {
        measuredSize = IntSize(width, height)
    }

    override fun get(alignmentLine: AlignmentLine): Int = AlignmentLine.Unspecified

    override fun placeAt(position: IntOffset, zIndex: Float, layerBlock: (GraphicsLayerScope.() -> Unit)?) {}
}

// The three copies of the intrinsic kind (min or max) and axis that MeasureDelegate tells apart.
enum class IntrinsicBound { Min, Max }
enum class IntrinsicAxis { Width, Height }
enum class LayoutBound { Min, Max }
enum class LayoutAxis { Width, Height }
enum class NodeBound { Min, Max }
enum class NodeAxis { Width, Height }

/** The axes a fill node fills. */
enum class FillAxis { Vertical, Horizontal, Both }

/** A modifier node whose layout is measured through the Java-facing [Scope.measure]. */
abstract class ModifierNodeBase : Modifier.Node() {
    fun MeasureScope.measure(measurable: Measurable, constraints: Constraints): MeasureResult =
        (this@ModifierNodeBase as Scope).measure(MeasureHost(this), MeasureInput(measurable), constraints.bits).result
}

class MeasureHost(@JvmField val scope: MeasureScope) {
    fun layout(width: Int, height: Int, alignmentLines: Map<AlignmentLine, Int>, placement: PlacementBlock): MeasureOutcome =
        MeasureOutcome(scope.layout(width, height, alignmentLines) { placement(this) })
}

class MeasureInput(@JvmField val measurable: Measurable) {
    fun measure(constraints: Long): PlacedBox = PlacedBox(measurable.measure(Constraints(constraints)))
}

class PlacedBox(@JvmField val placeable: Placeable) {
    @JvmField val width: Int = placeable.width
    @JvmField val height: Int = placeable.height
}

class MeasureOutcome(@JvmField val result: MeasureResult) : MeasureResult by result

/** Places the measured child at the node's origin. */
class PlacementBlock(@JvmField val box: PlacedBox, @JvmField val variant: Byte) : (Placeable.PlacementScope) -> Unit {
    override fun invoke(scope: Placeable.PlacementScope) {
        with(scope) { box.placeable.placeRelative(0, 0) }
    }
}

/** No alignment lines. */
class EmptyMapping private constructor() {
    companion object {
        @JvmField val INSTANCE: Map<AlignmentLine, Int> = emptyMap()
    }
}

/** An element of a Compose modifier chain. */
interface NodeElement : Modifier.Element
