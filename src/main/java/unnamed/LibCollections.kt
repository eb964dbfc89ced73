package unnamed

import java.util.Arrays
import kotlin.jvm.internal.markers.KMutableList
import kotlin.jvm.internal.markers.KMutableMap

// The collection library's pieces: the sizing of SwissHashSet's table, array helpers, the map
// behind MapBuilderEntry and Kotlin's collection markers.

/** Table sizing of an open-addressing set with 8-byte control groups. */
object HashSizing {
    /** Control words of a table with no slots: the sentinel, then empty bytes, then the mirror. */
    @JvmField
    val EMPTY_GROUP = longArrayOf(-0x7f7f7f7f7f7f7f01L, -1L)

    /** The most elements a table of [capacity] slots holds: 7/8 of it, 6 for the smallest table. */
    @JvmStatic
    fun maxLoad(capacity: Int): Int = if (capacity == 7) 6 else capacity - capacity / 8

    /** The capacity that holds [elements] within [maxLoad], before rounding to 2^n - 1. */
    @JvmStatic
    fun forElements(elements: Int): Int = if (elements == 7) 8 else elements + (elements - 1) / 7

    /** The smallest 2^n - 1 at or above [capacity]; 0 for a non-positive one. */
    @JvmStatic
    fun normalize(capacity: Int): Int = if (capacity > 0) -1 ushr Integer.numberOfLeadingZeros(capacity) else 0

    /** The capacity after [capacity] when the table grows. */
    @JvmStatic
    fun grow(capacity: Int): Int = if (capacity == 0) 6 else capacity * 2 + 1
}

object ArrayUtils {
    @JvmStatic
    fun fill(array: LongArray, value: Long) = Arrays.fill(array, value)

    /**
     * The end index is exclusive, as in Arrays.fill.
     */
    @JvmStatic
    fun fillNull(array: Array<Any?>, from: Int, to: Int) = Arrays.fill(array, from, to, null)

    /**
     * This is -1 for an empty array.
     */
    @JvmStatic
    fun lastIndex(array: LongArray): Int = array.size - 1
}

/**
 * The arrays of a map builder that MapBuilderEntry reads and writes: keys, values created on the
 * first write, and a count of structural changes. A built map is read-only.
 */
class IntMap(@JvmField var keysArray: Array<Any?>) {
    /**
     * This is null until the first write, so readers must allow keys with no values array yet.
     */
    @JvmField
    var valuesArray: Array<Any?>? = null

    @JvmField
    var modCount = 0

    @JvmField
    var isReadOnly = false

    /**
     * Mutations call this first; once isReadOnly is set they throw UnsupportedOperationException.
     */
    fun checkIsMutable() {
        if (isReadOnly) throw UnsupportedOperationException()
    }
}

/** Kotlin's marker of a mutable map entry. */
interface MutableEntryMarker : KMutableMap.Entry

/** Kotlin's marker of a mutable list. */
interface CollectionMarker : KMutableList

/** An iterable as Java files implement it. */
interface Enumerable : Iterable<Any?>

/** The iterator over no elements. */
object NoElementsIterator : Iterator<Any?> {
    override fun hasNext() = false
    /**
     * This always throws, since hasNext is always false.
     */
    override fun next(): Any? = throw NoSuchElementException()
}

/** The names a predicate tests against. */
fun interface NameSource {
    fun names(): Collection<String?>
}
