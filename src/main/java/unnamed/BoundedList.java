package unnamed;

import java.util.AbstractList;
import java.util.Arrays;
import java.util.Objects;
import java.util.RandomAccess;

/**
 * A list filled once and then frozen (as Kotlin's ListBuilder): {@code add} while
 * building, then {@code isReadOnly = true}; an empty result is swapped for the shared {@link #EMPTY}.
 */
public final class BoundedList extends AbstractList<Object> implements RandomAccess {
    public static final BoundedList EMPTY = new BoundedList(0);

    static {
        EMPTY.isReadOnly = true;
    }

    public Object[] items;
    public int itemCount;
    public boolean isReadOnly;

    public BoundedList(int initialCapacity) {
        this.items = new Object[initialCapacity];
    }

    public int length() {
        return itemCount;
    }

    public void checkIsMutable() {
        if (isReadOnly) {
            throw new UnsupportedOperationException();
        }
    }

    @Override
    public boolean add(Object element) {
        checkIsMutable();
        if (itemCount == items.length) {
            items = Arrays.copyOf(items, Math.max(4, itemCount * 2));
        }
        items[itemCount++] = element;
        modCount++;
        return true;
    }

    @Override
    public Object get(int index) {
        Objects.checkIndex(index, itemCount);
        return items[index];
    }

    @Override
    public int size() {
        return itemCount;
    }
}
