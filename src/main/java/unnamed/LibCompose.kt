package unnamed

import androidx.compose.ui.unit.IntRect
import androidx.compose.ui.unit.LayoutDirection

// Compose's pieces: popup positioning as CachedResolver computes it, and the parts of a deferred
// animation that StateCache builds.

/** A popup's bounds that a position provider is given. */
class PopupAnchorBounds(@JvmField val rect: IntRect)

/** A boxed packed IntSize; [a] compares two packed values. */
class fh0(@JvmField val a: Long) {
    companion object {
        /**
         * Width and height share one long, so equal longs mean both sizes match.
         */
        @JvmStatic
        fun a(first: Long, second: Long) = first == second
    }
}

/** A boxed packed IntOffset. */
class PackedIntOffset(@JvmField val a: Long)

/** Computes a popup's packed IntOffset from its anchor, the packed window size, the direction and the packed popup size. */
interface PopupPositioner {
    /**
     * Sizes and the result are packed longs; fh0 and PackedIntOffset only box them.
     */
    fun a(anchorBounds: PopupAnchorBounds, windowSize: Long, layoutDirection: LayoutDirection, popupContentSize: Long): Long
}

/** A position provider that can stand in for another [PopupPositioner], as CachedResolver does. */
interface DelegatingPopupPositioner : PopupPositioner

/** A modifier node's base. */
abstract class NodeBase

/** The current value of a state. */
fun interface StateValue {
    fun current(): Any?
}

/** A transition: its [state], the animations it runs ([entries]) and the segment it is in. */
abstract class StateOwner(@JvmField val state: StateValue) {
    @JvmField
    val entries = mutableListOf<CacheKey>()

    abstract fun snapshot(): Any?
}

/** How an animation's values are made: [converter] turns a value into its AnimationValue. */
class StateSource(@JvmField val converter: UnaryFunction)

/** An animation's vector of values. */
interface AnimationValue {
    fun prepare()
}

/** One animation of a transition: its owner, initial value, vector and source. */
class CacheKey(
    @JvmField val owner: StateOwner,
    @JvmField val initialValue: Any?,
    @JvmField val vector: AnimationValue,
    @JvmField val source: StateSource,
)

/**
 * A deferred animation's data: [update] takes a segment and keeps the target value ([mapper] of
 * it) and the spec ([specProvider] of it), with the adjustment and decay given.
 */
class CacheEntry(
    @JvmField val cache: StateCache,
    @JvmField val key: CacheKey,
    @JvmField var specProvider: UnaryFunction,
    @JvmField var mapper: UnaryFunction,
) {
    /**
     * All four are null until the first update, and only update writes them.
     */
    var target: Any? = null
        private set
    var spec: Any? = null
        private set
    var adjustment: Any? = null
        private set
    var decay: AnimationValue? = null
        private set

    /**
     * The mapper runs first. If specProvider throws, target is already new while spec, adjustment
     * and decay keep their old values.
     */
    fun update(segment: Any?, adjustment: Any?, decay: AnimationValue?) {
        target = mapper(segment)
        spec = specProvider(segment)
        this.adjustment = adjustment
        this.decay = decay
    }
}
