/*
 * Checks the pure helpers behind the word game UI one rule at a time. The rules covered are world
 * unlocking, placement of children along an axis, padding zeroed by per-side bit masks, checked
 * rounding and range validation, class and color-model naming, and which values saved state
 * accepts. Two more are reuse of a dispatched continuation and lookup in a linked list of
 * segments. Inputs are chosen to hit each branch, including empty, NaN, out-of-range, removed and
 * closed cases. The local assertThrows also compares messages, so the exact wording is part of
 * each rule.
 */
package unnamed

import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.structuralEqualityPolicy
import androidx.compose.runtime.SnapshotMutationPolicy
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The rules of WordGameUiKt's helpers, called as the program calls them. */
@RunWith(RobolectricTestRunner::class)
@Config(sdk = [35])
class UiWordGameTest {
    /**
     * Reifies the expected type and optionally compares the message; a block that returns without
     * throwing falls through to fail.
     */
    private inline fun <reified T : Throwable> assertThrows(message: String? = null, block: () -> Unit) {
        try {
            block()
        } catch (e: Throwable) {
            // The message carries the actual exception, so a wrong type reports what was thrown.
            assertTrue("$e", e is T)
            if (message != null) assertEquals(message, e.message)
            return
        }
        fail("nothing thrown")
    }

    @Test
    fun worldOpensOnceTheLastLevelOfThePreviousWorldIsDone() {
        // World 0 opens with nothing done, and world n opens once level 30·n is done; traced, 30
        // opens world 1 but not world 2, while 29 or 31 alone open nothing.
        assertNull(worldLockReason(emptySet(), 0))
        assertEquals("Completa o mundo anterior", worldLockReason(setOf(1, 29, 31), 1))
        assertNull(worldLockReason(setOf(30), 1))
        assertEquals("Completa o mundo anterior", worldLockReason(setOf(30), 2))
        assertNull(worldLockReason(setOf(60), 2))
    }

    @Test
    fun arrangementsPlaceItemsAsDocumented() {
        val out = IntArray(3)
        // Centering 50 of content in 100 leaves 25 on each side, placing items at 25 and 45;
        // reversed, the first item goes last, at 55.
        arrangeCenter(100, intArrayOf(20, 30), out, false)
        assertEquals(listOf(25, 45), out.take(2))
        arrangeCenter(100, intArrayOf(20, 30), out, true)
        assertEquals(listOf(55, 25), out.take(2))
        // Content wider than the space gives a negative start, (40 − 60) / 2 = −10.
        arrangeCenter(40, intArrayOf(30, 30), out, false)
        assertEquals(-10, out[0])
        // The free 60 splits into two gaps of 30, giving 0, 40 and 90; a single reversed item sits
        // at the far end, 100 − 20 = 80.
        arrangeSpaceBetween(100, intArrayOf(10, 20, 10), out, false)
        assertEquals(listOf(0, 40, 90), out.toList())
        arrangeSpaceBetween(100, intArrayOf(20), out, true)
        assertEquals(80, out[0])
        // With no items nothing is written, so the prefilled sevens survive.
        out.fill(7)
        arrangeSpaceBetween(100, intArrayOf(), out, false)
        assertEquals(listOf(7, 7, 7), out.toList())
    }

    @Test
    fun paddingDefaultsZeroTheSidesTheirBitsName() {
        // Mask 5 sets bits 0 and 2, zeroing start and end; mask 2 zeroes the vertical pair,
        // leaving 20 on each horizontal side.
        assertEquals(Modifier.padding(0.dp, 2.dp, 0.dp, 4.dp), paddingEach(Modifier, 1f, 2f, 3f, 4f, 5))
        assertEquals(Modifier.padding(20.dp, 0.dp, 20.dp, 0.dp), paddingSymmetricDefaults(Modifier, 20f, 9f, 2))
        assertEquals(androidx.compose.foundation.layout.PaddingValues(0.dp, 0.dp, 0.dp, 0.dp), verticalContentPadding(2))
    }

    @Test
    fun roundingAndRangeChecks() {
        // Halves round toward positive infinity, so 2.5 gives 3 and −2.5 gives −2; values beyond
        // Int range saturate at the maximum.
        assertEquals(3, roundToIntChecked(2.5f))
        assertEquals(-2, roundToIntChecked(-2.5f))
        assertEquals(Int.MAX_VALUE, roundToIntChecked(3e9f))
        assertThrows<IllegalArgumentException>("Cannot round NaN value.") { roundToIntChecked(Float.NaN) }
        assertThrows<IllegalArgumentException>("Cannot round NaN value.") { roundToLongChecked(Double.NaN) }
        // Equal bounds give an allowed empty range, while a range past the size and reversed
        // bounds fail with different exception types.
        validateRange(1, 1, 4)
        assertThrows<IndexOutOfBoundsException>("fromIndex: 2, toIndex: 5, size: 4") { validateRange(2, 5, 4) }
        assertThrows<IllegalArgumentException>("fromIndex: 3 > toIndex: 2") { validateRange(3, 2, 4) }
    }

    @Test
    fun namesOfClassesAndColorModels() {
        // A nested JVM name gives the part after the dollar sign, primitive and boxed Java names
        // map to Kotlin's built-in name, and a class with no mapped counterpart gets null.
        assertEquals("Entry", kotlinSimpleName("java.util.Map\$Entry"))
        assertEquals("Companion", kotlinSimpleName("kotlin.jvm.internal.IntCompanionObject"))
        assertEquals("kotlin.Int", kotlinQualifiedName("int"))
        assertEquals("kotlin.Int", kotlinQualifiedName("java.lang.Integer"))
        assertNull(kotlinSimpleName("java.util.HashMap"))
        // A value that matches no known model name falls back to Unknown, as 1 does.
        assertEquals("Xyz", colorModelName(12884901889L))
        assertEquals("Cmyk", colorModelName(17179869187L))
        assertEquals("Unknown", colorModelName(1L))
    }

    @Test
    fun onlyBundleableValuesAndPlainStatesCanBeSaved() {
        // Accepted are plain strings and states holding savable values, null included, and states
        // using the structural policy. Rejected are null itself, lambdas, states holding arbitrary
        // objects and states with a custom policy.
        assertTrue(canBeSaved("text"))
        assertTrue(canBeSaved(mutableStateOf("text")))
        assertTrue(canBeSaved(mutableStateOf<Any?>(null)))
        assertFalse(canBeSaved(mutableStateOf(Any())))
        assertFalse(canBeSaved(null))
        val lambda: () -> Unit = {}
        assertFalse(canBeSaved(lambda))
        val custom = object : SnapshotMutationPolicy<String> {
            override fun equivalent(a: String, b: String) = a == b
        }
        assertFalse(canBeSaved(mutableStateOf("text", custom)))
        assertTrue(canBeSaved(mutableStateOf("text", structuralEqualityPolicy())))
    }

    /**
     * Ignores every resumption, so claiming can be observed without anything running.
     */
    private val delegate = object : kotlin.coroutines.Continuation<Any?> {
        override val context = kotlin.coroutines.EmptyCoroutineContext
        override fun resumeWith(result: Result<Any?>) = Unit
    }

    @Test
    fun reusableContinuationIsClaimedResetOrMadeAfresh() {
        // A plain continuation gets a fresh one in mode 1, a dispatched one gets mode 2 and its
        // reusable slot is filled.
        assertEquals(1, claimReusableContinuation(delegate)!!.mode)
        val dispatched = DispatchedContinuation(delegate)
        val fresh = claimReusableContinuation(dispatched)!!
        assertEquals(2, fresh.mode)
        assertSame(xh0.j, dispatched.reusableContinuation)

        // A continuation already parked in the slot is handed back reset, whatever decision and
        // state it held before.
        val held = vi(2, delegate).apply { decisionAndIndex = 5; state = "done" }
        dispatched.reusableContinuation = held
        assertSame(held, claimReusableContinuation(dispatched))
        assertEquals(536870911, held.decisionAndIndex)
        assertSame(ActiveState.marker, held.state)

        var disposed = false
        // One whose state already holds a completed result is not reused: its parent handle is
        // disposed and a different continuation is returned.
        val resumed = vi(2, delegate).apply { state = CompletedContinuation("result", "token"); parentHandle = kotlinx.coroutines.DisposableHandle { disposed = true } }
        dispatched.reusableContinuation = resumed
        val other = claimReusableContinuation(dispatched)!!
        assertTrue(other !== resumed && disposed)

        // Any other value in the slot is an inconsistent state, and the exception message names
        // it.
        dispatched.reusableContinuation = "unexpected"
        assertThrows<IllegalStateException>("Inconsistent state unexpected") { claimReusableContinuation(dispatched) }
    }

    @Test
    fun segmentsAreFoundCreatedOrTheListIsClosed() {
        // Builds each new segment from the id and predecessor passed in.
        val create = object : (Any?, Any?) -> Any? {
            override fun invoke(id: Any?, previous: Any?): Any? = Segment(id as Long, previous as Segment)
        }
        val start = Segment(3, null)
        // Searching from id 3 for 5 creates the missing segments in order, linking 4 after the
        // start and returning 5.
        val found = findSegmentOrClosed(start, 5, create) as Segment
        assertEquals(5L, found.d)
        assertEquals(4L, (start.next as Segment).d)
        // Starting from a removed segment skips it and returns the next live segment, 5, rather
        // than creating another 4.
        val removed = (start.next as Segment).apply { this.removed = true }
        assertSame(found, findSegmentOrClosed(removed, 4, create))
        // Once the tail links to the closed symbol, a search past it returns that symbol instead
        // of growing the list.
        found.next = closedSymbol
        assertSame(closedSymbol, findSegmentOrClosed(start, 9, create))
    }

    @Test
    fun placeholdersAreMeasuredOnlyWhenAsked() {
        // With the predicate false the result is null; true with no placeholders gives an empty
        // list.
        assertNull(measureInlinePlaceholders(listOf<Any>(), { false }))
        assertEquals(emptyList<Any?>(), measureInlinePlaceholders(listOf<Any>(), { true }))
    }
}
