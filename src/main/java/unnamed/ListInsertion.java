/*
 * Applies a list-insert operation by placing the given items into a node applier at consecutive
 * positions starting from a start index.
 */
package unnamed;

import java.util.List;

/** Inserts each item of the list argument into the applier, starting at the index argument. */
public final class ListInsertion extends ListDiffBase {
    public static final ListInsertion INSTANCE = new ListInsertion(0, 2, 1);

    public ListInsertion(int i, int i2, int i3) {
        super(i, i2, i3);
    }

    @Override
    public void applyItems(OperationArgs opVal, NodeApplier itemMap, SlotWriter patches, RememberManager edits, ErrorContext update) {
        int startIndex = ((IntValue) opVal.arg(0)).value;
        List items = (List) opVal.arg(1);
        int count = items.size();
        // Items keep their list order: start index 4 with items [a, b] places a at 4 and b at 5.
        for (int i = 0; i < count; i++) {
            Object item = items.get(i);
            int targetIndex = startIndex + i;
            itemMap.insertTopDown(targetIndex, item);
            // Each item is passed to both insert calls at the same index.
            itemMap.insertBottomUp(targetIndex, item);
        }
    }
}
