/*
 * Exercises a store with two roles under Robolectric. Built from the application context, it
 * persists reader preferences and exposes them as flows and as one snapshot. Built from a page
 * key, two threshold functions, an animation spec and a confirm callback, it picks target pages,
 * clamps offsets and settles drags. The page helper seeds anchors at 0, 100 and 200 by writing
 * straight into the exposed page state, so every paging test starts from the same layout. The last
 * test runs a tip coroutine against a registry that holds the store, then reads the result back
 * through the preferences.
 */
package unnamed

import androidx.compose.animation.core.tween
import androidx.compose.foundation.MutatePriority
import androidx.compose.runtime.MutableState
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import android.content.Context

@RunWith(RobolectricTestRunner::class)
class SettingsStoreTest {
    /**
     * Resolved on each access, so each test reads the application Robolectric created for that
     * run.
     */
    private val context: Context get() = org.robolectric.RuntimeEnvironment.getApplication()

    /**
     * The tests below match the halving lambda acting as the positional threshold and the constant
     * as a velocity threshold of 100; the default confirm accepts every page.
     */
    private fun pageStore(confirm: (Any?) -> Boolean = { true }) =
        SettingsStore("a", { it / 2 }, { 100f }, tween(), confirm).apply {
            (autoScrollFlowOrPages as MutableState<PageState>).value = PageState(mapOf("a" to 0f, "b" to 100f, "c" to 200f))
        }

    @Test
    fun storedValuesAndDefaultsComeBackThroughTheFlowsAndSnapshot() = runBlocking {
        val store = SettingsStore(context)
        @Suppress("UNCHECKED_CAST")
        fun <T> flow(field: Any) = field as kotlinx.coroutines.flow.Flow<T>
        // Before any write the flows emit their defaults.
        assertEquals("azulMarinho", flow<String>(store.themeFlowOrVelocityThreshold).first())
        assertEquals(Difficulty.HORIZONTAL, flow<Difficulty>(store.readingLayoutFlowOrDraggable).first())
        store.saveLanguage("en-US")
        store.setBrightness(0.5f)
        store.setReadingLayout(Difficulty.HARD)
        assertEquals(Difficulty.HARD, flow<Difficulty>(store.readingLayoutFlowOrDraggable).first())
        // The saved language and brightness come back in the snapshot beside the default values of
        // the other fields.
        assertEquals(ReaderSettings("en-US", "TINTA", true, true, 0.5f, false), store.readSettings())
    }

    @Test
    fun targetPageFollowsThresholdAndVelocity() {
        val store = pageStore()
        // From a at 0, an offset of 40 stays under half of the 100 gap and keeps a, while 60
        // passes it and moves to b.
        assertEquals("a", store.computeTargetPage(40f, 0f, "a"))
        assertEquals("b", store.computeTargetPage(60f, 0f, "a"))
        // A velocity of 100 reaches the threshold and carries the drag forward even at offset 10.
        assertEquals("b", store.computeTargetPage(10f, 100f, "a"))
        // A negative velocity from b flings back to a, although 90 is closer to b.
        assertEquals("a", store.computeTargetPage(90f, -100f, "b"))
    }

    @Test
    fun offsetIsClampedToThePagesAndUnsetOffsetFails() {
        val store = pageStore()
        // No offset has been set yet, so reading it fails.
        assertThrows(IllegalStateException::class.java) { store.getOffset() }
        // Clamping is bounded by the lowest and highest anchors, 0 and 200.
        assertEquals(200f, store.clampOffset(500f))
        // Resetting through the holder sets the offset to 120, which then reads back unchanged.
        ValueUpdaterHolder.resetWithValue(ValueUpdaterHolder(store), 120f)
        assertEquals(120f, store.getOffset())
        assertEquals(0f, store.clampOffset(-500f))
    }

    @Test
    fun dragSettlesOnTheClosestConfirmedPage() = runBlocking {
        val store = pageStore()
        // 199.7 lies nearest the anchor at 200, so the drag settles on c.
        store.drag(MutatePriority.Default) { dragTo(199.7f) }
        assertEquals("c", (store.keepScreenOnFlowOrSelected as MutableState<*>).value)
        // A confirm that refuses every page leaves the selection on a, even after dragging to b's
        // position.
        val refusing = pageStore { false }
        refusing.dragTo("b", MutatePriority.Default) { pages, page -> dragTo(pages.positionOf(page)) }
        assertEquals("a", (refusing.keepScreenOnFlowOrSelected as MutableState<*>).value)
        // An unknown key still becomes the selection despite the refusing confirm, and the empty
        // block drags nowhere.
        refusing.dragTo("zzz", MutatePriority.Default) { _, _ -> }
        assertEquals("zzz", (refusing.keepScreenOnFlowOrSelected as MutableState<*>).value)
    }

    @Test
    fun tipIsStoredThroughThePreferences() = runBlocking {
        val registry = ServiceRegistry(0).apply { settings = SettingsStore(context) }
        val activity = org.robolectric.Robolectric.buildActivity(app.dallemex.MainActivity::class.java).get()
        // Invokes the coroutine body directly with the test's continuation, so it runs on the
        // blocking thread; tip index 2 is stored as the font family tip2.
        kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn<Any?> { TipCoroutine(registry, activity, 2, it).invoke(this, it) }
        assertEquals("tip2", registry.settings!!.readSettings().fontFamily)
    }
}
