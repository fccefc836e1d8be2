/*
 * Snapshots a list into an array in copyOf and serves reads from that array; AbstractList makes
 * add, set and remove throw UnsupportedOperationException.
 */
package collections;

import java.util.AbstractList;
import java.util.List;

/** An immutable copy of a list. */
public final class FrozenList extends AbstractList<Object> {
    private final Object[] items;

    private FrozenList(Object[] items) {
        this.items = items;
    }

    public static FrozenList copyOf(List<?> list) {
        return new FrozenList(list.toArray());
    }

    @Override
    public Object get(int index) {
        // An out-of-range index throws ArrayIndexOutOfBoundsException straight from the array.
        return items[index];
    }

    @Override
    public int size() {
        return items.length;
    }
}
