/*
 * Wraps the entry iterator of MultiMap.backingMap and remembers the values collection of the last
 * entry returned. That lets remove() keep the multimap's total count in step: it subtracts that
 * collection's size from bucket.size and then clears it.
 */
package unnamed;

import java.util.Collection;
import java.util.Iterator;
import java.util.Map;

/** Iterates a MultiMap's (key, values) entries; remove() drops the key and its values from the multimap. */
public final class EntryIterator implements Iterator<Map.Entry<Object, Collection<Object>>> {
    private final MultiMap map;
    private final Iterator<Map.Entry<Object, Collection<Object>>> delegate;
    private Collection<Object> current;

    public EntryIterator(MultiMap map) {
        this.map = map;
        this.delegate = map.backingMap.entrySet().iterator();
    }

    @Override
    public boolean hasNext() {
        return delegate.hasNext();
    }

    @Override
    public Map.Entry<Object, Collection<Object>> next() {
        Map.Entry<Object, Collection<Object>> entry = delegate.next();
        current = entry.getValue();
        return entry;
    }

    @Override
    public void remove() {
        // Valid once per next(). current is reset to null afterwards, so a second remove fails
        // this check.
        Preconditions.checkState(current != null);
        delegate.remove();
        map.bucket.size -= current.size();
        current.clear();
        current = null;
    }
}
