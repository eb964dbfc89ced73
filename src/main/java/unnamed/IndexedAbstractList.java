/*
 * An AbstractList base whose size and index removal are final and forward to abstract methods that
 * subclasses supply.
 */
package unnamed;

import java.util.AbstractList;
import java.util.List;

public abstract class IndexedAbstractList extends AbstractList implements List, CollectionMarker {

    public IndexedAbstractList() {}

    @Override
    public final Object remove(int i) {
        return removeAt(i);
    }

    @Override
    public final int size() {
        return sizeImpl();
    }

    public abstract int sizeImpl();

    public abstract Object removeAt(int i);

    /**
     * Ignores its argument and behaves like the no-argument constructor.
     */
    public IndexedAbstractList(int i) {}
}
