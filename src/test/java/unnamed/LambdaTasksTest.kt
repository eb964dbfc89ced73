/*
 * Runs the coroutine bodies of SuspendTask and DelayedNotifier and the non-composable
 * DispatchLambda kinds against real view models, interaction sources and a slot writer. Clocks are
 * launched as ordinary coroutines and checked against wall time. Watchers start undispatched on
 * the unconfined dispatcher so they see the first value before anything else runs. The tests cover
 * clocks, press interactions, failure propagation, filtered inserts, the hint cap and slot
 * removal.
 */
package unnamed

import androidx.compose.foundation.gestures.PressGestureScope
import androidx.compose.foundation.interaction.Interaction
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.PressInteraction
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.unit.Density
import kotlin.coroutines.Continuation
import kotlin.coroutines.EmptyCoroutineContext
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Under Robolectric: Android classes that kotlinx.coroutines looks up must load as on a device. */
@RunWith(RobolectricTestRunner::class)
class LambdaTasksTest {
    /**
     * A completion that ignores its result, for tasks that are launched rather than awaited.
     */
    private val unused = Continuation<Any?>(EmptyCoroutineContext) {}

    @Suppress("UNCHECKED_CAST")
    private fun CoroutineScope.start(task: SuspendTask) = launch(block = task as suspend CoroutineScope.() -> Unit)

    @Test
    fun timedClockTicksEachSecondToTimeUpThenStops() = runBlocking {
        val viewModel = TimedGameViewModel(timeLimit = 2)
        val seen = mutableListOf<Int>()
        // Undispatched and unconfined, the watcher records the starting 0 before the clock can
        // tick.
        val watcher = launch(Dispatchers.Unconfined, CoroutineStart.UNDISPATCHED) { viewModel.uiState.collect { seen += it.elapsedSeconds } }
        val startedAt = System.nanoTime()
        val clock = start(SuspendTask(viewModel, unused, 4))

        val over = withTimeout(4_000) { viewModel.uiState.first { it.isGameOver } }
        val tookMillis = (System.nanoTime() - startedAt) / 1_000_000
        assertEquals(GameStatus.TIME_UP, over.status)
        assertEquals(2, over.elapsedSeconds)
        assertEquals(listOf(0, 1, 2), seen)
        // Two one-second ticks must take roughly two seconds, allowing 1.9 to 3 s.
        assertTrue("took $tookMillis ms", tookMillis in 1_900..3_000)

        delay(1_200)
        // A further 1.2 s without change shows the clock stopped at time-up.
        assertEquals(2, viewModel.uiState.value.elapsedSeconds)
        clock.cancel()
        watcher.cancel()
    }

    @Test
    fun pausedClocksStandStillAndTheMysteryClockHasNoLimit() = runBlocking {
        val timed = TimedGameViewModel(timeLimit = 1)
        timed.pause()
        val mystery = WordleViewModel()
        val clocks = listOf(start(SuspendTask(timed, unused, 4)), start(SuspendTask(mystery, unused, 9)))

        delay(2_300)
        // Kind 4 ticks only while the game is unpaused: after 2.3 s the paused clock still reads 0
        // and the game is still playing. The mystery clock, kind 9, reaches 2 in the same time and
        // never ends the game.
        assertEquals(0, timed.uiState.value.elapsedSeconds)
        assertEquals(GameStatus.PLAYING, timed.uiState.value.status)
        assertEquals(2, mystery.uiState.value.elapsedSeconds)
        clocks.forEach { it.cancel() }
    }

    @Test
    fun pressEmitsPressThenReleaseOrCancel() = runBlocking {
        // Runs once with a completed release and once with a cancelled one.
        for (released in listOf(true, false)) {
            val source = MutableInteractionSource()
            val interactions = mutableListOf<Interaction>()
            val watcher = launch(Dispatchers.Unconfined, CoroutineStart.UNDISPATCHED) { source.interactions.collect { interactions += it } }
            val pressState = mutableStateOf<Any?>(null)
            val release = CompletableDeferred<Boolean>()
            val gesture = object : PressGestureScope, Density by Density(1f) {
                override suspend fun awaitRelease() {
                    release.await()
                }

                override suspend fun tryAwaitRelease() = release.await()
            }
            @Suppress("UNCHECKED_CAST")
            val onPress = DelayedNotifier(this, pressState, source, unused) as suspend PressGestureScope.(Offset) -> Unit

            val pressing = launch { gesture.onPress(Offset(3f, 4f)) }
            delay(50)
            // While the press is held only the Press interaction exists, and the state holds that
            // same press.
            val press = interactions.single() as PressInteraction.Press
            assertEquals(Offset(3f, 4f), press.pressPosition)
            assertEquals(press, pressState.value)

            release.complete(released)
            pressing.join()
            delay(50)
            val end = interactions[1]
            // A completed release emits Release and a cancelled one emits Cancel, both pointing at
            // the original press. The state is then cleared.
            assertEquals(press, if (released) (end as PressInteraction.Release).press else (end as PressInteraction.Cancel).press)
            assertNull(pressState.value)
            watcher.cancel()
        }
    }

    @Test
    fun resumedFailureIsRethrownByTheTask() {
        val failure = IllegalStateException("boom")
        val task = SuspendTask(EffectScope { throw failure }, unused, 13)
        var outcome: Result<Any?>? = null
        val body = task.create(Continuation<Any?>(EmptyCoroutineContext) { outcome = it }, null)
        // Resuming the created body runs the scope, whose exception ends up as the failure passed
        // to the completion.
        body.resumeWith(Result.success(Unit))
        assertEquals(failure, outcome!!.exceptionOrNull())
    }

    @Test
    fun recordInsertSkipsKeysAlreadySeen() = runBlocking {
        val records = RecordList(mutableListOf(ListRecord("a")))
        var updates = 0
        val collector = launch(Dispatchers.Unconfined, CoroutineStart.UNDISPATCHED) { records.updates.flow.collect { updates++ } }
        val insert = DispatchLambda(RecordFilter(setOf("seen")), records, 0.toByte())

        // The first record goes in at index 0, ahead of "a". The second is skipped because its key
        // is in the filter's set, so only one update is emitted.
        insert.invoke(0, ListRecord("b"))
        insert.invoke(1, ListRecord("seen"))

        assertEquals(listOf("b", "a"), records.records.map { it.key })
        assertEquals(1, updates)
        collector.cancel()
    }

    @Test
    fun viewModelLimitsHintsToThreeAndNoneAfterTimeUp() {
        val viewModel = TimedGameViewModel(timeLimit = 60)
        // Four requests stop at MAX_HINTS.
        repeat(4) { viewModel.useHint() }
        assertEquals(TimedGameViewModel.MAX_HINTS, viewModel.uiState.value.hintsUsed)

        val over = TimedGameViewModel(timeLimit = 60)
        over.uiState.value = over.uiState.value.copy(status = GameStatus.TIME_UP)
        // Once time is up, a hint request neither uses a hint nor pauses the game.
        over.useHint()
        assertEquals(0, over.uiState.value.hintsUsed)
        assertFalse(over.uiState.value.isPaused)
    }

    @Test
    fun removedSlotsReleaseNodesForgetValuesAndSkipHolders() {
        val events = mutableListOf<String>()
        fun observer(name: String) = object : androidx.compose.runtime.RememberObserver {
            override fun onRemembered() {}
            override fun onForgotten() { events += "forget $name" }
            override fun onAbandoned() {}
        }
        val node = object : ReusableNode {
            override fun onReuse() {}
            override fun onDeactivate() {}
            override fun onRelease() { events += "release node" }
        }
        val scope = object : RecomposeScope {
            override fun release() { events += "release scope" }
        }
        val manager = RememberManager()
        val writer = SlotWriter()
        val removal = DispatchLambda(manager, writer, 9.toByte())
        // Slots 0 to 4 hold a reusable node, a remembered value, a holder, a recompose scope and
        // another remembered value.
        listOf(node, RememberedValue(observer("a")), ObserverHolder(observer("held")), scope, RememberedValue(observer("b")))
            .forEachIndexed { slot, value -> removal.invoke(slot, value) }

        // Slots 1, 3 and 4 are recorded as removed. The scope is released at once, while
        // forgetting and node release wait for dispatch.
        assertEquals(listOf(1, 3, 4), writer.removedSlots.keys.toList())
        assertEquals(listOf("release scope"), events)
        manager.dispatch()
        // Dispatch forgets remembered values in reverse order of removal and releases the node
        // last. The observer inside the holder is never forgotten.
        assertEquals(listOf("release scope", "forget b", "forget a", "release node"), events)
    }
}
