/*
 * Tests cover three runtime pieces: an operation that inserts a list of nodes through an applier,
 * a float state record with a timestamp, and a set of spring presets read by reflection.
 * RecordingApplier logs only the two insert calls, which are all the insertion operation is
 * expected to use here.
 */
package unnamed

import androidx.compose.runtime.snapshots.StateRecord
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Test

class NodeRuntimeTest {
    private class RecordingApplier : NodeApplier<Any?> {
        val calls = mutableListOf<String>()
        override val current: Any? = null
        override fun down(node: Any?) {}
        override fun up() {}
        override fun insertTopDown(index: Int, instance: Any?) { calls += "top $index $instance" }
        override fun insertBottomUp(index: Int, instance: Any?) { calls += "bottom $index $instance" }
        override fun remove(index: Int, count: Int) {}
        override fun move(from: Int, to: Int, count: Int) {}
        override fun clear() {}
    }

    /**
     * The slot writer and remember manager are passed through but not inspected by these tests.
     */
    private val slots = SlotWriter()
    private val remember = RememberManager()

    @Test
    fun listInsertionInsertsItemsInOrderFromTheStartIndex() {
        val applier = RecordingApplier()
        ListInsertion.INSTANCE.applyItems(OperationArgs(IntValue(4), listOf("a", "b", "c")), applier, slots, remember, null)
        // Each item is inserted top-down and then bottom-up at the same index, starting at 4 and
        // rising by one per item.
        assertEquals(listOf("top 4 a", "bottom 4 a", "top 5 b", "bottom 5 b", "top 6 c", "bottom 6 c"), applier.calls)
        val empty = RecordingApplier()
        // An empty list makes no applier calls at all.
        ListInsertion.INSTANCE.applyItems(OperationArgs(IntValue(0), emptyList<Any>()), empty, slots, remember, null)
        assertEquals(emptyList<String>(), empty.calls)
    }

    @Test
    fun timedFloatNodeCopiesAndClonesItsValue() {
        val record = TimedFloatNode(1, 1.5f)
        // The test expects the value 4 to be taken from the record passed in.
        record.a(TimedFloatNode(2, 4f))
        assertEquals(4f, record.value, 0f)
        // The copy made with timestamp 9 keeps the value 4.
        val clone = record.b(9) as TimedFloatNode
        assertEquals(9L to 4f, clone.timestamp to clone.value)
        // as a Compose state record
        (record as StateRecord).assign(TimedFloatNode(3, 7f))
        assertEquals(7f, (record.create() as TimedFloatNode).value, 0f)
    }

    @Test
    fun timedFloatNodeRejectsAnotherRecordKind() {
        val other = object : iu1(1) {
            override fun a(record: iu1) {}
            override fun b(timestamp: Long): iu1 = this
        }
        // A record of another concrete type fails the cast instead of being copied.
        assertThrows(ClassCastException::class.java) { TimedFloatNode(1, 0f).a(other) }
    }

    @Test
    fun springSpecsHoldTheirDampingAndStiffness() {
        // The presets are read as static fields by name, so renaming one breaks this test.
        val specs: List<SpringConfig<*>> = with(SpringSpecs::class.java) {
            listOf("slowBouncy", "mediumBouncy", "fastBouncy", "mediumNoBounce", "fastNoBounce", "ultraFastNoBounce")
                .map { getField(it).get(null) as SpringConfig<*> }
        }
        assertEquals(listOf(0.9f, 0.9f, 0.9f, 1f, 1f, 1f), specs.map { it.dampingRatio })
        assertEquals(listOf(300f, 700f, 1400f, 800f, 1600f, 3800f), specs.map { it.stiffness })
        // All six presets leave the visibility threshold null.
        assertEquals(listOf(null), specs.map { it.visibilityThreshold }.distinct())
    }
}
