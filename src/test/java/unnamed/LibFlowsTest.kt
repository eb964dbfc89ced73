/*
 * Tests cover flow and coroutine helpers: an abort exception that stops collection, an observer
 * proxy gated by two flags, an integer callback adapter, a resolver that caches one result, and
 * continuation objects that run a suspending step on resume. Several tests drive suspension by
 * hand through suspendCoroutineUninterceptedOrReturn. They capture the continuation passed in and
 * return a plain value, so the call completes without actually suspending.
 */
package unnamed

import androidx.compose.ui.unit.IntRect
import androidx.compose.ui.unit.LayoutDirection
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.yield
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import java.util.concurrent.CancellationException
import kotlin.coroutines.Continuation
import kotlin.coroutines.EmptyCoroutineContext
import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn

class LibFlowsTest {
    @Test
    fun flowAbortedExceptionIsACheapCancellation() {
        val owner = object : CollectorOwner { override suspend fun emit(value: Any?) {} }
        // Being a CancellationException lets coroutine machinery treat the abort as normal
        // cancellation rather than as a failure.
        val e: CancellationException = FlowAbortedException(owner)
        assertEquals("Flow was aborted, no more elements needed", e.message)
        assertSame(owner, (e as FlowAbortedException).collector)
        // An empty stack trace means the exception skips stack capture, so throwing one per
        // aborted collection stays cheap.
        assertEquals(0, e.stackTrace.size)
    }

    @Test
    fun observerProxyForwardsEventsAndFollowsTheSource() {
        val seen = mutableListOf<Any>()
        val source = object : ObserverSource(true) {
            override fun handleStart(event: ObserverAdapter) { seen += "start ${event.event.progress}" }
            override fun handleProgress(event: ObserverAdapter) { seen += "progress ${event.event.progress}" }
            override fun handleComplete() { seen += "complete" }
            override fun handleCancel() { seen += "cancel" }
        }
        val proxy = ObserverProxy(source, ObserverContext())
        // ObserverSource(true) starts active and the new proxy starts enabled, so the proxy
        // reports active at once.
        assertTrue(proxy.isActive && proxy.enabled)
        proxy.onStart(ProgressEvent(0f))
        proxy.onProgress(ProgressEvent(0.5f))
        proxy.onComplete()
        proxy.onCancel()
        // Each event reaches the matching handler in the order sent, with the ProgressEvent's
        // progress passed through.
        assertEquals(listOf("start 0.0", "progress 0.5", "complete", "cancel"), seen)
        source.active = false
        proxy.setEnabledFlag(true)
        // Enabling does not help while the source is inactive: the proxy is active only when the
        // source is active and its own flag is set.
        assertFalse(proxy.isActive)
        source.active = true
        proxy.setEnabledFlag(false)
        assertFalse(proxy.isActive || proxy.enabled)
        proxy.setEnabledFlag(true)
        assertTrue(proxy.isActive)
    }

    @Test
    fun intCallbackAdapterForwardsTheInteger() {
        val got = mutableListOf<Int>()
        // Every mode from 0 to 2 passes mode plus 5 through and returns Unit, which gives 5, 6 and
        // 7.
        for (mode in 0..2) assertSame(Unit, IntCallbackAdapter({ got += it }, mode.toByte()).invoke(mode + 5))
        assertEquals(listOf(5, 6, 7), got)
        // A null argument fails with NullPointerException when it is taken as an Int.
        assertThrows(NullPointerException::class.java) { IntCallbackAdapter({}, 0).invoke(null) }
    }

    @Test
    fun cachedResolverRecomputesOnlyWhenTheKeyChanges() {
        var calls = 0
        val resolver = CachedResolver(object : PopupPositioner {
            override fun a(anchorBounds: PopupAnchorBounds, windowSize: Long, layoutDirection: LayoutDirection, popupContentSize: Long) =
                ++calls * 100L + windowSize + popupContentSize
        })
        val bounds = PopupAnchorBounds(IntRect(0, 0, 1, 1))
        assertEquals(103, resolver.a(bounds, 1, LayoutDirection.Ltr, 2))
        // Different anchor bounds with the same window size, direction and content size still
        // return the cached 103, so this test expects bounds not to be part of the cache key.
        assertEquals(103, resolver.a(PopupAnchorBounds(IntRect(5, 5, 9, 9)), 1, LayoutDirection.Ltr, 2))
        // Changing the direction forces the second computation, 200 + 1 + 2 = 203. Then window
        // size 2 gives 304, and content size 3 gives 405.
        assertEquals(203, resolver.a(bounds, 1, LayoutDirection.Rtl, 2))
        assertEquals(304, resolver.a(bounds, 2, LayoutDirection.Rtl, 2))
        assertEquals(405, resolver.a(bounds, 2, LayoutDirection.Rtl, 3))
    }

    @Test
    fun suspendContinuationKeepsTheCauseAcrossASuspendedAction() {
        val cause = IllegalArgumentException("cause")
        val action: suspend (Any?, Any?) -> Unit = { _, given -> assertSame(cause, given); yield(); error("action") }
        @Suppress("UNCHECKED_CAST")
        val e = assertThrows(IllegalStateException::class.java) {
            runBlocking {
                suspendCoroutineUninterceptedOrReturn<Any?> {
                    // classify hands the cause to the action as its second argument. The action
                    // suspends in yield and then throws, and the test expects that error to arrive
                    // with the cause attached as its only suppressed exception.
                    TimeUtils.classify(null, action as Function3<Any?, Any?, Any?, Any?>, cause, it)
                }
            }
        }
        assertEquals("action", e.message)
        assertSame(cause, e.suppressed.single())
    }

    @Test
    fun restartableAndSuspendingContinuationsRunTheirStepAgainOnResume() {
        var completed: Result<Any?>? = null
        val completion = object : CoroutineContinuation {
            override val context = EmptyCoroutineContext
            override fun resumeWith(result: Result<Any?>) { completed = result }
        }
        var frame: Continuation<*>? = null
        val owner = object : SuspendOwner {
            // Storing the continuation and returning a value instead of COROUTINE_SUSPENDED
            // completes the step synchronously, while still letting the test check which frame ran
            // it.
            override suspend fun execute(argument: Any?): Any? = suspendCoroutineUninterceptedOrReturn { frame = it; "executed" }
        }
        val restartable = SuspendRestartable(owner, SuspendContinuation(completion))
        // The test expects resume to store its argument as result and to run execute with the
        // restartable itself as the frame, leaving labelIndex negative.
        assertEquals("executed", restartable.resume("r"))
        assertSame(restartable, frame)
        assertEquals("r", restartable.result)
        assertTrue(restartable.labelIndex < 0)

        val migration = object : Migration<Any?> {
            override suspend fun migrate(): Any? = suspendCoroutineUninterceptedOrReturn { frame = it; "migrated" }

            override suspend fun migrate(data: Any?, updateCache: Boolean) {}
        }
        val suspending = SuspendingContinuation(migration, SuspendContinuation(completion))
        // SuspendingContinuation is checked the same way through resumeWith and migrate(),
        // including its label afterwards.
        suspending.resumeWith(Result.success("s"))
        assertSame(suspending, frame)
        assertEquals("s", suspending.result)
        assertTrue(suspending.label < 0)
    }
}
