/*
 * Robolectric tests cover view-level helpers: the platform scroll friction, the stylus handwriting
 * flag on an editor, an insets animation callback that removes a child's gaps from window insets,
 * a pointer handler that does nothing, and a gesture node that re-reads its callback when observed
 * state changes. The insets tests share one container helper and one insets value. The gesture
 * test runs a real ComponentActivity with Compose content and pumps the main looper, so
 * composition and observer callbacks actually run.
 */
package unnamed

import android.os.Looper
import android.view.View
import android.view.ViewConfiguration
import android.view.inputmethod.EditorInfo
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Box
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.snapshots.Snapshot
import androidx.compose.ui.Modifier
import androidx.compose.ui.node.ModifierNodeElement
import androidx.core.graphics.Insets
import androidx.core.view.WindowInsetsAnimationCompat
import androidx.core.view.WindowInsetsCompat
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.lang.reflect.Proxy
import kotlin.coroutines.EmptyCoroutineContext

@RunWith(RobolectricTestRunner::class)
class NodeViewTest {
    @Test
    fun scrollFrictionIsThePlatformDefault() {
        assertEquals(ViewConfiguration.getScrollFriction(), ScrollConfig.scrollFriction, 0f)
    }

    @Test
    fun stylusHandwritingIsSetOnTheEditor() {
        val info = EditorInfo()
        StylusHandwritingHelper.setStylusEnabled(info, true)
        assertTrue(info.isStylusHandwritingEnabled)
        StylusHandwritingHelper.setStylusEnabled(info, false)
        assertFalse(info.isStylusHandwritingEnabled)
    }

    /** A 400 x 300 container whose child stands 10 from the left, 20 from the top and right, 10 from the bottom. */
    private fun container(handled: Boolean = false, gaps: Boolean = true) = InsetsContainer(RuntimeEnvironment.getApplication()).apply {
        val child = View(context)
        addView(child)
        layout(0, 0, 400, 300)
        // Without gaps the child overflows on the left and right and touches the top and bottom,
        // so no side has a positive gap.
        if (gaps) child.layout(10, 20, 380, 290) else child.layout(-5, 0, 410, 300)
        insetsHandled = handled
    }

    /**
     * System bar insets of 30, 40, 50 and 60 on the left, top, right and bottom.
     */
    private val insets = WindowInsetsCompat.Builder().setInsets(WindowInsetsCompat.Type.systemBars(), Insets.of(30, 40, 50, 60)).build()
    private val bars = WindowInsetsCompat.Type.systemBars()

    @Test
    fun paddingInsetsListenerTakesTheChildGapsOffTheInsets() {
        val callback: WindowInsetsAnimationCompat.Callback = PaddingInsetsListener(container())
        // The gaps are 10, 20, 400 - 380 = 20 and 300 - 290 = 10, so the insets (30, 40, 50, 60)
        // become (20, 20, 30, 50).
        assertEquals(Insets.of(20, 20, 30, 50), callback.onProgress(insets, emptyList()).getInsets(bars))
        val animation = WindowInsetsAnimationCompat(bars, null, 100)
        // The lower bound of 5 on each side, minus the gaps, goes negative and ends at 0; the
        // upper bound is reduced like the progress insets.
        val bounds = callback.onStart(animation, WindowInsetsAnimationCompat.BoundsCompat(Insets.of(5, 5, 5, 5), Insets.of(30, 40, 50, 60)))
        assertEquals(Insets.of(0, 0, 0, 0), bounds.lowerBound)
        assertEquals(Insets.of(20, 20, 30, 50), bounds.upperBound)
    }

    @Test
    fun paddingInsetsListenerLeavesInsetsWhenHandledOrWithoutGaps() {
        for (listener in listOf(PaddingInsetsListener(container(handled = true)), PaddingInsetsListener(container(gaps = false)))) {
            val state = InsetsState(insets)
            // When the insets are already handled, or the child has no gaps, the same instances
            // come back unchanged.
            assertSame(state, listener.onProgress(state, emptyList<Any>()))
            val pair = TaggedPair(EdgeInsets.of(1, 2, 3, 4), EdgeInsets.of(5, 6, 7, 8), 6)
            assertSame(pair, listener.onStart(InsetsAnimation(WindowInsetsAnimationCompat(bars, null, 0)), pair))
        }
    }

    @Test
    fun noOpPointerHandlerReturnsAtOnceWithoutResuming() {
        // Any call on the scope or any resume fails the test, so the handler must return without
        // touching either.
        val scope = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(PointerScope::class.java)) { _, _, _ -> throw AssertionError("scope used") } as PointerScope
        val cont = object : Resumable {
            override val context = EmptyCoroutineContext
            override fun resumeWith(result: Result<Unit>) = throw AssertionError("resumed")
        }
        assertEquals(Unit, NoOpPointerHandler.INSTANCE.invoke(scope, cont))
    }

    @Test
    fun swipeGestureNodeKeepsObservingWhatItsCallbacksRead() {
        val count = mutableIntStateOf(0)
        val seen = mutableListOf<Int>()
        val effect = PendingEffect {}
        var node: SwipeGestureNode? = null
        val element = object : ModifierNodeElement<SwipeGestureNode>() {
            // The callback reads count, which is what lets later changes trigger it again. The
            // effect it returns is kept as the node's pending effect.
            override fun create() = SwipeGestureNode(InteractionBus(MutableInteractionSource()), true) { seen += count.intValue; effect }.also { node = it }
            override fun update(node: SwipeGestureNode) {}
            override fun hashCode() = 0
            override fun equals(other: Any?) = other === this
        }
        Robolectric.buildActivity(ComponentActivity::class.java).setup().get().setContent { Box(Modifier.then(element)) }
        // Idling the main looper lets composition attach the node and run the callback for the
        // first time.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(listOf(0), seen)
        assertSame(effect, node!!.pendingEffect)
        for (value in 1..2) {
            count.intValue = value
            // A write in the global snapshot reaches observers only after apply notifications are
            // sent; idling then runs the callback again with the new value.
            Snapshot.sendApplyNotifications()
            shadowOf(Looper.getMainLooper()).idle()
        }
        assertEquals(listOf(0, 1, 2), seen)
    }
}
