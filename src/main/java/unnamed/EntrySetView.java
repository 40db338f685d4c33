/*
 * Exposes a MultiMap's entries as a Set whose size, emptiness and clear delegate to the map.
 * Membership uses the backing map's entry set, and removal deletes a whole key from the bucket
 * while keeping the bucket's value total in step. removeAll and retainAll try the inherited
 * versions first and fall back to key-based loops when those throw UnsupportedOperationException.
 */
package unnamed;

import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Objects;

public final class EntrySetView extends SetBase {
    public final MultiMap map;

    public EntrySetView(MultiMap mm) {
        super(0);
        this.map = mm;
    }

    public final Map getMap() {
        return this.map;
    }

    @Override
    public final void clear() {
        getMap().clear();
    }

    @Override
    public final boolean contains(Object o) {
        Collection entries = this.map.backingMap.entrySet();
        boolean found = false;

        // A wrong-typed or null argument that makes the lookup throw counts as not contained.
        try {
            found = entries.contains(o);
        } catch (ClassCastException | NullPointerException e) {
        }

        return found;
    }

    @Override
    public final boolean isEmpty() {
        return getMap().isEmpty();
    }

    @Override
    public final Iterator iterator() {
        return (Iterator)(new EntryIterator(this.map));
    }

    @Override
    public final boolean remove(Object o) {
        if (!this.contains(o)) {
            return false;
        } else {
            Map.Entry entry = (Map.Entry)Objects.requireNonNull(o);
            Bucket bucket = this.map.bucket;
            Object key = entry.getKey();
            Map entries = bucket.entries;
            entries.getClass();
            Object removed = null;
            try {
                removed = entries.remove(key);
            } catch (ClassCastException | NullPointerException e) {
            }
            Collection values = (Collection)removed;
            if (values != null) {
                int size = values.size();
                // The removed value collection is emptied and bucket.size drops by its count, so
                // removing a key with 3 values lowers it by 3.
                values.clear();
                bucket.size -= size;
            }

            return true;
        }
    }

    @Override
    public final boolean removeAll(Collection collection) {
        boolean changed = false;
        try {
            // getClass fails fast with NullPointerException on a null collection.
            collection.getClass();
            changed = super.removeAll(collection);
        } catch (UnsupportedOperationException e) {
            Iterator iterator = collection.iterator();
            while (iterator.hasNext()) {
                changed |= remove(iterator.next());
            }
        }

        return changed;
    }

    @Override
    public final boolean retainAll(Collection collection) {
        try {
            collection.getClass();
            return super.retainAll(collection);
        } catch (UnsupportedOperationException e) {
            // capacity large enough to hold every key without rehashing
            int size = collection.size();
            // Small sizes get one extra slot, larger ones are divided by the 0.75 load factor and
            // rounded up: 2 gives 3, 12 gives 16; from 2^30 on the capacity is Integer.MAX_VALUE.
            if (size < 3) {
                ArgumentChecks.checkNonnegative(size, "expectedSize");
                size++;
            } else if (size < 1073741824) {
                size = (int)Math.ceil(size / 0.75);
            } else {
                size = Integer.MAX_VALUE;
            }
            HashSet keys = new HashSet(size);
            for (Object o : collection) {
                // Only arguments that are entries present in this view contribute keys, so the key
                // set keeps exactly those keys.
                if (this.contains(o) && o instanceof Map.Entry) {
                    keys.add(((Map.Entry)o).getKey());
                }
            }
            return this.getMap().keySet().retainAll(keys);
        }
    }

    @Override
    public final int size() {
        return getMap().size();
    }
}
