package unnamed;

import java.util.AbstractMap;
import java.util.Collection;
import java.util.Map;
import java.util.Set;

/** The asMap() view of a multimap (Bucket): key -> its values; changes go through to the multimap. */
public final class MultiMap extends AbstractMap {
    public final Bucket bucket;
    public final Map<Object, Collection<Object>> backingMap;

    public MultiMap(Bucket bucket) {
        this.bucket = bucket;
        this.backingMap = bucket.entries;
    }

    @Override
    public Set entrySet() {
        return new EntrySetView(this);
    }

    @Override
    public int size() {
        return backingMap.size();
    }

    @Override
    public void clear() {
        for (Collection<Object> values : backingMap.values()) {
            values.clear();
        }
        backingMap.clear();
        bucket.size = 0;
    }
}
