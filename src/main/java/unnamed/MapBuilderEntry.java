/*
 * A live view of one slot in an IntMap: it reads and writes the key and value at a fixed index of
 * the map's parallel arrays. The constructor records the map's modCount. Every accessor compares
 * the map's current count against that record first, so once the count moves on, reads and writes
 * through this entry throw ConcurrentModificationException. setValue also requires the map to pass
 * checkIsMutable, and it creates the values array, sized to the keys array, on the first write.
 */
package unnamed;

import java.util.ConcurrentModificationException;
import java.util.Map;

public final class MapBuilderEntry implements Map.Entry, MutableEntryMarker {
    public final IntMap map;
    public final int index;
    /**
     * Recorded once and never refreshed, so after a single change of the map's count this entry
     * stays unusable.
     */
    public final int expectedModCount;

    public MapBuilderEntry(IntMap map, int index) {
        this.map = map;
        this.index = index;
        this.expectedModCount = map.modCount;
    }

    public final void checkForComodification() {
        if (this.map.modCount != this.expectedModCount) {
            throw new ConcurrentModificationException("The backing map has been modified after this entry was obtained.");
        }
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj instanceof Map.Entry) {
            Map.Entry entry = (Map.Entry) obj;
            // Goes through getKey and getValue, so comparing a stale entry throws instead of
            // returning false.
            if (Equality.areEqual(entry.getKey(), getKey()) && Equality.areEqual(entry.getValue(), getValue())) {
                return true;
            }
        }
        return false;
    }

    @Override
    public final Object getKey() {
        checkForComodification();
        return this.map.keysArray[this.index];
    }

    @Override
    public final Object getValue() {
        checkForComodification();
        Object[] values = this.map.valuesArray;
        // Throws NullPointerException when the map has no values array yet, because getValue never
        // allocates one.
        values.getClass();
        return values[this.index];
    }

    @Override
    public final int hashCode() {
        Object key = getKey();
        // Follows the Map.Entry hash contract: key hash XOR value hash, with a null key or value
        // counting as 0.
        int hashCode = key != null ? key.hashCode() : 0;
        Object value = getValue();
        return hashCode ^ (value != null ? value.hashCode() : 0);
    }

    @Override
    public final Object setValue(Object obj) {
        checkForComodification();
        IntMap intMap = this.map;
        intMap.checkIsMutable();
        Object[] values = intMap.valuesArray;
        if (values == null) {
            int length = intMap.keysArray.length;
            if (length < 0) {
                Failure.illegalArgument("capacity must be non-negative.");
                return null;
            }
            values = new Object[length];
            intMap.valuesArray = values;
        }
        int i = this.index;
        // The previous value is returned, which is null when the array was just allocated above.
        Object previous = values[i];
        values[i] = obj;
        return previous;
    }

    @Override
    public final String toString() {
        return getKey() + "=" + getValue();
    }
}
