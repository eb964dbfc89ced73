package unnamed

import android.content.Context
import android.widget.FrameLayout
import androidx.core.graphics.Insets
import androidx.core.view.WindowInsetsAnimationCompat
import androidx.core.view.WindowInsetsCompat

// View bindings: the window-insets animation callback of AndroidX core, seen through the Java
// files' names.

/** Insets of four edges, as AndroidX's Insets. */
class EdgeInsets private constructor(@JvmField val insets: Insets) {
    @JvmField val left: Int = insets.left
    @JvmField val top: Int = insets.top
    @JvmField val right: Int = insets.right
    @JvmField val bottom: Int = insets.bottom

    override fun equals(other: Any?) = other is EdgeInsets && other.insets == insets
    override fun hashCode() = insets.hashCode()
    override fun toString() = insets.toString()

    companion object {
        @JvmStatic fun of(left: Int, top: Int, right: Int, bottom: Int) = EdgeInsets(Insets.of(left, top, right, bottom))
        @JvmStatic fun of(insets: Insets) = EdgeInsets(insets)
    }
}

/** Window insets, as AndroidX's WindowInsetsCompat. */
class InsetsState(@JvmField val compat: WindowInsetsCompat) {
    @JvmField val impl = InsetsStateImpl(compat)

    companion object {
        /** The insets less the given amounts on each edge, none below zero. */
        @JvmStatic
        fun insetBy(insets: EdgeInsets, left: Int, top: Int, right: Int, bottom: Int): EdgeInsets {
            val l = maxOf(0, insets.left - left)
            val t = maxOf(0, insets.top - top)
            val r = maxOf(0, insets.right - right)
            val b = maxOf(0, insets.bottom - bottom)
            return if (l == insets.left && t == insets.top && r == insets.right && b == insets.bottom) insets
            else EdgeInsets.of(l, t, r, b)
        }
    }
}

class InsetsStateImpl(private val compat: WindowInsetsCompat) {
    fun inset(left: Int, top: Int, right: Int, bottom: Int) = InsetsState(compat.inset(left, top, right, bottom))
}

/** A running insets animation, as AndroidX's WindowInsetsAnimationCompat. */
class InsetsAnimation(@JvmField val animation: WindowInsetsAnimationCompat)

/** A pair of values; for insets animations the lower and upper bounds. */
class TaggedPair(@JvmField val first: Any?, @JvmField val second: Any?, @JvmField val variant: Byte)

/** A view group that may handle window insets itself. */
class InsetsContainer(context: Context) : FrameLayout(context) {
    @JvmField var insetsHandled = false
}

/** AndroidX's insets animation callback, with progress and start in the Java files' types. */
abstract class InsetsAnimationCallback(dispatchMode: Int) : WindowInsetsAnimationCompat.Callback(dispatchMode) {
    abstract fun onProgress(insets: InsetsState, running: List<*>): InsetsState

    open fun onStart(animation: InsetsAnimation, bounds: TaggedPair): TaggedPair = bounds

    override fun onProgress(insets: WindowInsetsCompat, runningAnimations: List<WindowInsetsAnimationCompat>): WindowInsetsCompat =
        onProgress(InsetsState(insets), runningAnimations).compat

    override fun onStart(animation: WindowInsetsAnimationCompat, bounds: WindowInsetsAnimationCompat.BoundsCompat): WindowInsetsAnimationCompat.BoundsCompat {
        val pair = onStart(InsetsAnimation(animation), TaggedPair(EdgeInsets.of(bounds.lowerBound), EdgeInsets.of(bounds.upperBound), 6))
        return WindowInsetsAnimationCompat.BoundsCompat((pair.first as EdgeInsets).insets, (pair.second as EdgeInsets).insets)
    }
}
