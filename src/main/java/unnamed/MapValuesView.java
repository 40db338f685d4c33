/*
 * Live, read-and-remove view of a JsonBuilder's values. Reads go straight to the map, and
 * iteration uses a MapIterator created with mode 2. remove, removeAll and retainAll call
 * checkIsMutable before changing anything. Additions always throw UnsupportedOperationException.
 * Changes made through the view change the backing map, and changes to the map show up in the
 * view.
 */
package unnamed;

import java.util.AbstractCollection;
import java.util.Collection;
import java.util.Iterator;

public final class MapValuesView extends AbstractCollection<Object> implements EnumInfo {
    public final JsonBuilder map;

    @Override
    public final boolean add(final Object element) {
        throw new UnsupportedOperationException();
    }

    @Override
    public final boolean addAll(final Collection<?> elements) {
        elements.getClass();
        throw new UnsupportedOperationException();
    }

    @Override
    public final void clear() {
        this.map.clear();
    }

    @Override
    public final boolean contains(final Object element) {
        return this.map.containsValue(element);
    }

    @Override
    public final boolean isEmpty() {
        return this.map.isEmpty();
    }

    @Override
    public final Iterator<Object> iterator() {
        this.map.getClass();
        return new MapIterator(this.map, 2);
    }

    @Override
    public final boolean remove(final Object element) {
        this.map.checkIsMutable();
        // A negative index means no entry holds the value, so the map is left untouched.
        final var i = this.map.indexOfValue(element);
        if (i < 0)
            return false;
        this.map.removeEntryAt(i);
        return true;
    }

    @Override
    public final boolean removeAll(final Collection<?> elements) {
        elements.getClass();
        this.map.checkIsMutable();
        // The inherited implementation walks iterator() and removes through it, so it relies on
        // MapIterator supporting remove.
        return super.removeAll(elements);
    }

    @Override
    public final boolean retainAll(final Collection<?> elements) {
        elements.getClass();
        this.map.checkIsMutable();
        return super.retainAll(elements);
    }

    @Override
    public final int size() {
        // Counts entries, not distinct values: two keys mapped to the same value give a size of 2.
        return this.map.entryCount;
    }

    public MapValuesView(final JsonBuilder backingMap) {
        this.map = backingMap;
    }
}
