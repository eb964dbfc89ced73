/*
 * Exercises the lower-level helpers on ComposeHelpers and a few engine types that the games rely
 * on. These cover interpolation, saturating duration arithmetic, rect and text conversion, 4x4
 * matrix inversion, stepping through indices, building navigation arguments and pop-up options,
 * and routing coroutine failures. Each test feeds known inputs and checks exact outputs or
 * identities. The tests run under Robolectric because several helpers build Android or navigation
 * objects. The last test drives WordSearchEmitter with a real Navigator and a fake SearchEngine
 * that records each request it receives.
 */
package unnamed

import android.graphics.RectF
import androidx.compose.foundation.gestures.Orientation
import androidx.compose.runtime.snapshots.SnapshotMutableState
import androidx.compose.runtime.neverEqualPolicy
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.text.TextRange
import androidx.compose.ui.text.input.TextFieldValue
import androidx.navigation.NavType
import androidx.navigation.compose.composable
import androidx.navigation.createGraph
import org.robolectric.RuntimeEnvironment
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import kotlin.coroutines.Continuation
import kotlin.coroutines.EmptyCoroutineContext
import kotlin.time.Duration.Companion.milliseconds
import kotlin.time.Duration.Companion.nanoseconds

@RunWith(RobolectricTestRunner::class)
class EngineHelpersTest {
    @Test
    fun interpolationIsSymmetricAndExtrapolatesThroughTheOrigin() {
        // With x points 1 and 2 mapping to 10 and 30: -1.5 is looked up as 1.5, giving 20, then
        // negated. 0.5 lies on the line from the origin to (1, 10), giving 5. 4 follows the line
        // from the origin through (2, 30), giving 60 rather than 70 from the last segment's slope.
        assertEquals(-20f, ComposeHelpers.lookupInterpolated(-1.5f, floatArrayOf(1f, 2f), floatArrayOf(10f, 30f)), 1e-4f)
        assertEquals(5f, ComposeHelpers.lookupInterpolated(0.5f, floatArrayOf(1f, 2f), floatArrayOf(10f, 30f)), 1e-4f)
        assertEquals(60f, ComposeHelpers.lookupInterpolated(4f, floatArrayOf(1f, 2f), floatArrayOf(10f, 30f)), 1e-4f)
    }

    @Test
    fun durationsSubtractAndSaturate() {
        // Plain subtraction: 5 minus 3 is 2 nanoseconds.
        assertEquals(2.nanoseconds, durationOfRaw(ComposeHelpers.minusSaturated(5L, 3L)))
        val a = Long.MAX_VALUE - 10
        val b = -2_000_000L
        // The true difference overflows a Long of nanoseconds, so it is counted in milliseconds.
        assertEquals((a / 1_000_000L + 2).milliseconds.inWholeMilliseconds, durationOfRaw(ComposeHelpers.minusSaturated(a, b)).inWholeMilliseconds)
        // signedInfinity takes its sign from the argument: -1 gives a negative result and 1 an
        // infinite one.
        assertTrue(durationOfRaw(ComposeHelpers.signedInfinity(-1L)).isNegative())
        assertTrue(durationOfRaw(ComposeHelpers.signedInfinity(1L)).isInfinite())
    }

    @Test
    fun rectsAndTextConvertToTheirPlatformForms() {
        val rectF = ComposeHelpers.toAndroidRectF(Rect(1f, 2f, 3f, 4f))
        assertEquals(RectF(1f, 2f, 3f, 4f), rectF)
        assertEquals(Rect(1f, 2f, 3f, 4f), ComposeHelpers.fromAndroidRectF(rectF))
        assertEquals(android.graphics.Rect(1, 2, 3, 4), ComposeHelpers.toAndroidRect(androidx.compose.ui.unit.IntRect(1, 2, 3, 4)))
        // The range 3..1 runs backwards. The extracted text reports it as start 1, end 3, and a
        // partial start offset of -1.
        val multiLine = ComposeHelpers.toExtractedText(TextFieldValue("ab\ncd", TextRange(3, 1)))
        assertEquals("ab\ncd", multiLine.text.toString())
        assertEquals(1, multiLine.selectionStart)
        assertEquals(3, multiLine.selectionEnd)
        assertEquals(-1, multiLine.partialStartOffset)
        assertEquals(0, multiLine.flags)
        // Text with no line break gets flags 1, Android's single-line flag, while "ab\ncd" gets 0.
        assertEquals(1, ComposeHelpers.toExtractedText(TextFieldValue("abc")).flags)
        try {
            ComposeHelpers.requireValidLineRange(3, 2)
            fail()
        } catch (e: IllegalArgumentException) {
            assertEquals("minLines 3 must be less than or equal to maxLines 2", e.message)
        }
    }

    @Test
    fun aMatrixInvertsUnlessSingular() {
        val out = FloatArray(16)
        // The input is column-major: scale 2, 2, 4 with translation 1, 2, 3 in the last column.
        // Its inverse scales by 0.5, 0.5, 0.25 and translates by -1/2, -2/2 and -3/4.
        assertTrue(ComposeHelpers.invertMatrix4x4(floatArrayOf(2f, 0f, 0f, 0f, 0f, 2f, 0f, 0f, 0f, 0f, 4f, 0f, 1f, 2f, 3f, 1f), out))
        assertArrayEquals(floatArrayOf(0.5f, 0f, 0f, 0f, 0f, 0.5f, 0f, 0f, 0f, 0f, 0.25f, 0f, -0.5f, -1f, -0.75f, 1f), out, 1e-6f)
        val untouched = FloatArray(16) { 7f }
        // An all-zero matrix is singular. false comes back and every entry of the output keeps its
        // 7.
        assertFalse(ComposeHelpers.invertMatrix4x4(FloatArray(16), untouched))
        assertTrue(untouched.all { it == 7f })
    }

    @Test
    fun theNavigatorSkipsOnlyWhenAFurtherStepExists() {
        // Indices run 0 to 4, and -1 marks no neighbour in either direction.
        val navigator = object : ComposeHelpers() {
            override fun nextIndex(index: Int) = if (index < 4) index + 1 else -1
            override fun previousIndex(index: Int) = if (index > 0) index - 1 else -1
            override fun handleFailure(throwable: Throwable) {}
            override fun handleValue(value: Any) {}
            override fun bounds() = Rect.Zero
        }
        assertEquals(4, navigator.next(3))
        // Skipping returns the neighbour only when one more step lies beyond it. From 2 the next
        // is 3 and 4 follows, so 3. From 3 the next is 4 with nothing after it, so -1. The same
        // holds backwards: 1 from 2, and -1 from 1, since 0 has no predecessor.
        assertEquals(3, navigator.skipNext(2))
        assertEquals(-1, navigator.skipNext(3))
        assertEquals(1, navigator.skipPrevious(2))
        assertEquals(-1, navigator.skipPrevious(1))
    }

    /**
     * Wraps a Kotlin lambda as a ConfigBlock so the builders below can receive a configuration
     * block.
     */
    private fun block(body: (Any?) -> Unit) = object : ConfigBlock {
        override fun invoke(p1: Any?): Any? = body(p1)
    }

    @Test
    fun navigationArgumentsAndOptionsAreBuiltFromTheirBlocks() {
        // Setting c and d explicitly gives type IntType with default 8.
        val typed = ComposeHelpers.buildNavArgument("size", block { (it as NavArgumentScope).a.apply { c = NavType.IntType; d = 8 } })
        assertEquals("size", typed.name)
        assertSame(NavType.IntType, typed.argument.type)
        assertEquals(8, typed.argument.defaultValue)
        // When only d is set, the type follows its value: an int array, booleans, a boolean array,
        // a string or a string array each give their matching NavType. With only b set, the type
        // is a nullable string.
        assertSame(NavType.IntArrayType, ComposeHelpers.buildNavArgument("a", block { (it as NavArgumentScope).a.d = intArrayOf(1) }).argument.type)
        val plain = ComposeHelpers.buildNavArgument("c", block { (it as NavArgumentScope).a.b = true })
        assertSame(NavType.StringType, plain.argument.type)
        assertTrue(plain.argument.isNullable)
        assertSame(NavType.BoolType, ComposeHelpers.buildNavArgument("t", block { (it as NavArgumentScope).a.d = true }).argument.type)
        assertSame(NavType.BoolArrayType, ComposeHelpers.buildNavArgument("u", block { (it as NavArgumentScope).a.d = booleanArrayOf(true) }).argument.type)
        assertSame(NavType.StringType, ComposeHelpers.buildNavArgument("s", block { (it as NavArgumentScope).a.d = "x" }).argument.type)
        assertSame(NavType.StringArrayType, ComposeHelpers.buildNavArgument("v", block { (it as NavArgumentScope).a.d = arrayOf("x") }).argument.type)

        // A route in c becomes a pop-up id equal to the hash of the navigation library's internal
        // URI for that route, and h keeps the route text. Given a plain id in b instead, h stays
        // null and the id is used as given.
        val byRoute = ComposeHelpers.buildRouteDestination(block { (it as NavOptionsScope).apply { c = "menu"; d = true } })
        assertEquals("android-app://androidx.navigation/menu".hashCode(), byRoute.popUpToId)
        assertEquals("menu", byRoute.h)
        assertTrue(byRoute.popUpToInclusive)
        val byId = ComposeHelpers.buildRouteDestination(block { (it as NavOptionsScope).apply { b = 42; e = true } })
        assertEquals(42, byId.popUpToId)
        assertNull(byId.h)
        assertTrue(byId.popUpToSaveState)
        // 7 sits in the high 32 bits and 9 in the low: the vertical axis reads the low half, the
        // horizontal axis the high half.
        assertEquals(9, ComposeHelpers.getPackedAxisValue(PackedMeasure((7L shl 32) or 9L), Orientation.Vertical))
        assertEquals(7, ComposeHelpers.getPackedAxisValue(PackedMeasure((7L shl 32) or 9L), Orientation.Horizontal))
    }

    @Test
    fun coroutineFailuresReachAHandlerOrTheThread() {
        val handled = ArrayList<Throwable>()
        val boom = IllegalStateException("boom")
        // A handler in place receives the exception unchanged.
        ComposeHelpers.handleCoroutineException(CoroutineExceptionHandler { _, e -> handled.add(e) }, boom)
        assertEquals(listOf<Throwable>(boom), handled)
        val uncaught = ArrayList<Throwable>()
        val previous = Thread.currentThread().uncaughtExceptionHandler
        // The thread's uncaught-exception handler is swapped for a recorder and restored in
        // finally, so later tests keep the previous one.
        Thread.currentThread().uncaughtExceptionHandler = Thread.UncaughtExceptionHandler { _, e -> uncaught.add(e) }
        try {
            val failing = IllegalArgumentException("handler")
            ComposeHelpers.handleCoroutineException(CoroutineExceptionHandler { _, _ -> throw failing }, boom)
            // When the handler itself throws, one exception reaches the thread. Its cause is the
            // handler's failure and it carries the original error as suppressed.
            assertSame(failing, uncaught.single().cause)
            assertSame(boom, uncaught.single().suppressed.single())
        } finally {
            Thread.currentThread().uncaughtExceptionHandler = previous
        }
        val job = ComposeHelpers.createJob()
        assertTrue(job.isActive)
        ComposeHelpers.cancelJob(CoroutineScope(job))
        assertTrue(job.isCancelled)
        val state = ComposeHelpers.defaultProvider() as SnapshotMutableState<Any?>
        // The default state compares with neverEqualPolicy, so every write counts as a change even
        // when the value is equal.
        assertSame(neverEqualPolicy<Any?>(), state.policy)
    }

    @Test
    fun aChannelIsCollectedThenCancelled() = runBlocking {
        // Three buffered values and then a close: collecting ends once the buffer drains.
        val channel = Channel<Any?>(3).apply { send(1); send(2); send(3); close() }
        val seen = ArrayList<Any?>()
        ComposeHelpers.collectFlowInternal(FlowCollector { seen.add(it) }, channel, true)
        assertEquals(listOf<Any?>(1, 2, 3), seen)
        assertTrue(channel.isClosedForReceive)
        val failure = IllegalStateException("failed before")
        try {
            // The failure given to m12 surfaces as the very same instance, not a wrapped one.
            ComposeHelpers.collectFlowInternal(m12(failure), Channel(1), false)
            fail()
        } catch (e: IllegalStateException) {
            assertSame(failure, e)
        }
    }

    @Test
    fun anUnfinishedGameHandsItsRequestToTheEngineAndGoesBack() {
        val navigator = Navigator(RuntimeEnvironment.getApplication())
        navigator.graph = navigator.createGraph(startDestination = "menu") {
            composable("menu") {}
            composable("game") {}
        }
        navigator.navigate("game")
        val sent = ArrayList<SearchRequest>()
        val engine = object : SearchEngine {
            // Returning Unit rather than suspending lets invoke run to its end synchronously, and
            // the request is kept for checking.
            override fun search(request: SearchRequest, continuation: Continuation<Any?>): Any? = Unit.also { sent.add(request) }
        }
        val grid = WordSearchGrid(3, "ABCDEFGHI".toList(), listOf(WordPlacement("ABC", listOf(0, 1, 2))), null, 1L)
        // The fifth argument false leaves the game unfinished, so the emitter must send a request.
        val snapshot = SearchSnapshot(grid, SelectionState.IDLE, mapOf("ABC" to 0), null, false, false)
        val input = object : AnimatedFloat {
            override val value: Any? = "ana"
        }
        val completion = object : Continuation<Any?> {
            override val context = EmptyCoroutineContext
            override fun resumeWith(result: Result<Any?>) {}
        }
        // The request carries the typed text "ana", the placed words and the row count 3.
        // Afterwards the navigator is back on menu.
        WordSearchEmitter(snapshot, ScopeHolder2(engine), 3, navigator, input, null, 0).invoke(null, completion)
        assertEquals("ana", sent.single().query)
        assertEquals(listOf<Any?>("ABC"), sent.single().words)
        assertEquals(3, sent.single().rows)
        assertEquals("menu", navigator.currentDestination?.route)
        // A completed game sends nothing but still finishes.
        val done = SearchSnapshot(grid, SelectionState.IDLE, mapOf("ABC" to 0), null, true, false)
        WordSearchEmitter(done, ScopeHolder2(engine), 3, navigator, input, null, 0).invoke(null, completion)
        // Still one request: the completed snapshot added none.
        assertEquals(1, sent.size)
    }
}
