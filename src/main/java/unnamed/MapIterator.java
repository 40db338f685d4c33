/*
 * Walks a JsonBuilder's entry arrays by index and returns the key, a BackingMapEntry or the value,
 * depending on kind. modCount is checked on each next, so a change made outside this iterator
 * fails fast.
 */
package unnamed;

import java.util.ConcurrentModificationException;
import java.util.Iterator;
import java.util.NoSuchElementException;

/** Iterates a JsonBuilder: kind 0 keys, 1 entries (BackingMapEntry), 2 values; remove() removes the last one. */
public final class MapIterator implements Iterator {
    private final JsonBuilder map;
    private final int kind;
    private int index;
    private int last = -1;
    private int expectedModCount;

    public MapIterator(JsonBuilder map, int kind) {
        this.map = map;
        this.kind = kind;
        this.expectedModCount = map.modCount;
    }

    @Override
    public boolean hasNext() {
        return index < map.entryCount;
    }

    @Override
    public Object next() {
        if (map.modCount != expectedModCount) {
            throw new ConcurrentModificationException();
        }
        if (!hasNext()) {
            throw new NoSuchElementException();
        }
        last = index++;
        switch (kind) {
            case 0:
                return map.keys[last];
            case 1:
                return new BackingMapEntry(map, last);
            default:
                return map.values == null ? null : map.values[last];
        }
    }

    @Override
    public void remove() {
        // Only one remove is allowed per next.
        Preconditions.checkState(last >= 0);
        map.removeEntryAt(last);
        // Rewinds to the removed slot so the next call to next reads it again. Adopting the new
        // modCount keeps this iterator's own removal from failing the check.
        index = last;
        last = -1;
        expectedModCount = map.modCount;
    }
}
