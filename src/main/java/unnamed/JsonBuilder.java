/*
 * Keeps a map as two parallel arrays in insertion order, where keys[i] maps to values[i] for i
 * below entryCount. Lookups scan with equals, and a removal shifts later slots down so the used
 * slots stay contiguous. Mutating calls check isReadOnly first, so they throw
 * UnsupportedOperationException after build().
 */
package unnamed;

import java.util.AbstractMap;
import java.util.AbstractSet;
import java.util.Collection;
import java.util.Arrays;
import java.util.Iterator;
import java.util.Objects;
import java.util.Set;

/**
 * A map builder over parallel key and value arrays (kotlin MapBuilder; BackingMapEntry and MapValuesView are its
 * entry and values views). Removed slots are compacted away; modCount counts structural changes; build() freezes it.
 */
public final class JsonBuilder extends AbstractMap<Object, Object> {
    /**
     * Starts with room for 8 keys. put doubles it when full, giving 8, 16, 32 and so on.
     */
    public Object[] keys = new Object[8];
    public Object[] values;
    public int entryCount;
    /**
     * Raised when a new key is added, on each removal and on clear. It is not raised when put only
     * replaces the value of an existing key.
     */
    public int modCount;
    public boolean isReadOnly;

    public void checkIsMutable() {
        if (isReadOnly) {
            throw new UnsupportedOperationException();
        }
    }

    public void ensureMutable() {
        checkIsMutable();
    }

    /**
     * Returns this same instance, now frozen. A second call finds isReadOnly set and throws.
     */
    public JsonBuilder build() {
        checkIsMutable();
        isReadOnly = true;
        return this;
    }

    /**
     * Scans only the used slots. Objects.equals lets a null key be stored and found. Returns -1
     * when the key is absent.
     */
    public int indexOfKey(Object key) {
        for (int i = 0; i < entryCount; i++) {
            if (Objects.equals(keys[i], key)) {
                return i;
            }
        }
        return -1;
    }

    public int indexOfValue(Object value) {
        for (int i = 0; values != null && i < entryCount; i++) {
            if (Objects.equals(values[i], value)) {
                return i;
            }
        }
        return -1;
    }

    public void removeEntryAt(int index) {
        checkIsMutable();
        // Moves the slots after index down by one. With entryCount 4 and index 1, slots 2 and 3
        // move to 1 and 2, and the freed last slot is then nulled.
        System.arraycopy(keys, index + 1, keys, index, entryCount - index - 1);
        if (values != null) {
            System.arraycopy(values, index + 1, values, index, entryCount - index - 1);
            values[entryCount - 1] = null;
        }
        keys[--entryCount] = null;
        modCount++;
    }

    @Override
    public Object put(Object key, Object value) {
        checkIsMutable();
        int index = indexOfKey(key);
        if (index < 0) {
            // Full arrays double, so the ninth new key grows keys from 8 to 16 slots.
            if (entryCount == keys.length) {
                keys = Arrays.copyOf(keys, entryCount * 2);
            }
            index = entryCount++;
            keys[index] = key;
            modCount++;
        }
        // values is made on the first put and kept at the length of keys, so index always fits
        // inside it.
        if (values == null || values.length < keys.length) {
            values = values == null ? new Object[keys.length] : Arrays.copyOf(values, keys.length);
        }
        Object old = values[index];
        values[index] = value;
        return old;
    }

    @Override
    public Object get(Object key) {
        int index = indexOfKey(key);
        // A null values array means nothing was ever put. A stored null value reads the same as a
        // missing key.
        return index < 0 || values == null ? null : values[index];
    }

    @Override
    public boolean containsValue(Object value) {
        return indexOfValue(value) >= 0;
    }

    @Override
    public void clear() {
        checkIsMutable();
        Arrays.fill(keys, null);
        // values is dropped and the next put makes a new one of the same length as keys. keys
        // keeps its grown length.
        values = null;
        entryCount = 0;
        modCount++;
    }

    @Override
    public int size() {
        return entryCount;
    }

    @Override
    public Collection<Object> values() {
        return new MapValuesView(this);
    }

    @Override
    public Set<Entry<Object, Object>> entrySet() {
        return new AbstractSet<Entry<Object, Object>>() {
            @Override
            public Iterator<Entry<Object, Object>> iterator() {
                return new MapIterator(JsonBuilder.this, 1);
            }

            @Override
            public int size() {
                return entryCount;
            }
        };
    }
}
