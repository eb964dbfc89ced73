/*
 * An iterable with no elements, shared as the EMPTY singleton.
 */
package unnamed;

import java.util.Iterator;

public final class EmptyIterable implements Enumerable {

    public static final EmptyIterable EMPTY = new EmptyIterable();

    @Override
    public final Iterator iterator() {
        // Returns the shared empty iterator instead of allocating a new one.
        return NoElementsIterator.INSTANCE;
    }
}
