/*
 * Tests fix the observable contracts of several small collection helpers: a hash set that allows
 * null and grows, an entry view that writes through to a map's value array, a list adapter, an
 * empty iterable, a name predicate and a polling sequence source. Each test builds its own objects
 * and checks results only through public calls. No state is shared between tests, so their order
 * does not matter.
 */
package unnamed

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import java.util.AbstractMap.SimpleEntry

class LibCollectionsTest {
    @Test
    fun swissHashSetAddsFindsAndRemoves() {
        val set = SwissHashSet()
        assertTrue(set.isEmpty)
        assertTrue(set.add("a"))
        assertFalse(set.add("a"))
        // null counts as an ordinary element: it can be added once and later found and removed
        // like any other.
        assertTrue(set.add(null))
        assertTrue(set.contains("a") && set.contains(null) && !set.contains("b"))
        assertTrue(set.remove("a"))
        assertFalse(set.remove("a"))
        set.discard(null)
        assertFalse(set.contains(null))
        assertTrue(set.isEmpty && !set.isNotEmpty)
        // A negative initial capacity is rejected at construction rather than on the first insert.
        assertThrows(IllegalArgumentException::class.java) { SwissHashSet(-1) }
    }

    @Test
    fun swissHashSetGrowsAndRehashesWithoutLosingElements() {
        // Starting from capacity 0 means every table size is reached by growth while the 200
        // integers are added.
        val set = SwissHashSet(0)
        (0 until 200).forEach { set.add(it) }
        assertEquals(200, set.size)
        assertTrue((0 until 200).all { set.contains(it) })
        // Deleting and adding again fills deleted slots until an in-place rehash reclaims them.
        for (round in 0 until 20) {
            (0 until 100).forEach { set.remove(it) }
            (0 until 100).forEach { set.add(it + round * 1000 + 1000) }
            (0 until 100).forEach { set.remove(it + round * 1000 + 1000) }
            (0 until 100).forEach { set.add(it) }
        }
        assertEquals(200, set.size)
        // Key 1000 was a temporary one, added and removed in the first round, so it must be gone.
        assertTrue((0 until 200).all { set.contains(it) } && !set.contains(1000))
        set.clear()
        assertTrue(set.isEmpty && !set.contains(5))
        assertTrue(set.add(5))
    }

    @Test
    fun swissHashSetComparesAndPrintsByElements() {
        val a = SwissHashSet().apply { add(1); add(2) }
        val b = SwissHashSet(50).apply { add(2) }
        b.addAll(a)
        assertEquals(2, b.size)
        assertEquals(a, b)
        assertEquals(a.hashCode(), b.hashCode())
        assertNotEquals(a, SwissHashSet().apply { add(1); add(3) })
        // Equality holds only against another SwissHashSet with the same elements; a standard
        // Kotlin set with the same elements is not equal.
        assertNotEquals(a, setOf(1, 2))
        // The expected hash for the elements 1 and 2 is pinned at 5.
        assertEquals(2 + 3, a.hashCode())
        assertEquals("[1, 2]", a.toString())
        // A set that contains itself prints "(this)" instead of recursing, and its hash is pinned
        // at 1.
        val self = SwissHashSet().apply { add(this) }
        assertEquals("[(this)]", self.toString())
        assertEquals(1, self.hashCode())
    }

    @Test
    fun mapBuilderEntryReadsAndWritesItsSlot() {
        val map = IntMap(arrayOf("k", "j"))
        val entry = MapBuilderEntry(map, 0)
        assertEquals("k", entry.key)
        // Reading the value before any setValue throws NullPointerException in this state.
        assertThrows(NullPointerException::class.java) { entry.value }
        // setValue returns the previous value: null the first time, then 1.
        assertEquals(null, entry.setValue(1))
        assertEquals(1, entry.setValue(2))
        assertEquals(2, map.valuesArray!![0])
        assertEquals("k=2", entry.toString())
        // Equality and hash follow the Map.Entry contract, so a SimpleEntry with the same key and
        // value matches.
        assertEquals(SimpleEntry("k", 2), entry)
        assertEquals(SimpleEntry("k", 2).hashCode(), entry.hashCode())
        assertNotEquals(entry, SimpleEntry("k", 3))
        map.isReadOnly = true
        assertThrows(UnsupportedOperationException::class.java) { entry.setValue(3) }
        // Bumping modCount after the entry was built makes even a read of the key throw
        // ConcurrentModificationException.
        map.modCount++
        assertThrows(ConcurrentModificationException::class.java) { entry.key }
    }

    @Test
    fun indexedAbstractListForwardsSizeAndRemove() {
        val items = mutableListOf("a", "b")
        val list = object : IndexedAbstractList() {
            override fun sizeImpl() = items.size
            override fun removeAt(i: Int): Any = items.removeAt(i)
            override fun get(index: Int) = items[index]
        }
        // removeAt is passed straight to the backing list; toList then reads through sizeImpl and
        // get.
        assertEquals("a", list.removeAt(0))
        assertEquals(listOf("b"), list.toList())
    }

    @Test
    fun emptyIterableHasNoElements() {
        val iterator = EmptyIterable.EMPTY.iterator()
        assertFalse(iterator.hasNext())
        assertThrows(NoSuchElementException::class.java) { iterator.next() }
    }

    @Test
    fun excludeNamePredicateKeepsAbsentNames() {
        // The second constructor argument, 0 or 1, does not change the outcome here. Listed names
        // give false, absent names give true, and a non-String argument throws ClassCastException.
        val predicate = ExcludeNamePredicate({ listOf("size") }, 0)
        assertEquals(false, predicate.invoke("size"))
        assertEquals(true, ExcludeNamePredicate({ listOf("size") }, 1).invoke("level"))
        assertThrows(ClassCastException::class.java) { predicate.invoke(3) }
    }

    @Test
    fun valuePollerYieldsUntilTheFirstNull() {
        val values = ArrayDeque(listOf(1, 2))
        val poller = ValuePoller { values.removeFirstOrNull() }
        // Called with the sequence builder and the poller both in scope, invoke yields each polled
        // value until the supplier returns null. So the deque's 1 and 2 come out and the trailing
        // null does not.
        assertEquals(listOf(1, 2), sequence { with(poller) { invoke() } }.toList())
    }
}
