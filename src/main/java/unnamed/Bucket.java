package unnamed;

import java.util.Collection;
import java.util.Map;

/** A multimap's storage (Guava AbstractMapBasedMultimap): key -> values collection, and the total value count. */
public final class Bucket {
    public final Map<Object, Collection<Object>> entries;
    public int size;

    public Bucket(Map<Object, Collection<Object>> entries) {
        this.entries = entries;
        for (Collection<Object> values : entries.values()) {
            size += values.size();
        }
    }
}
