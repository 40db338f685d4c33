/*
 * Presents one slot of a JsonBuilder as a Map.Entry, addressed by a fixed index into the builder's
 * keys and values arrays. The builder's modCount is captured at construction. getKey, getValue and
 * setValue compare it with the current count, so once the builder's count moves on, every later
 * access throws ConcurrentModificationException. equals, hashCode and toString go through getKey
 * and getValue, so they make the same check.
 */
package unnamed;

import java.util.ConcurrentModificationException;
import java.util.Map;
import kotlin.jvm.internal.Intrinsics;

public final class BackingMapEntry implements Map.Entry, EntryMarker {
    public final JsonBuilder map;
    public final int index;
    public final int modCount;

    public BackingMapEntry(JsonBuilder jsonBuilder, int index) {
        // getClass() throws NullPointerException for a null builder before any field is assigned.
        jsonBuilder.getClass();
        this.map = jsonBuilder;
        this.index = index;
        // This snapshot is never refreshed, so the entry cannot be used again after the builder's
        // count changes.
        this.modCount = jsonBuilder.modCount;
    }

    public final void checkForComodification() {
        if (this.map.modCount != this.modCount) {
            throw new ConcurrentModificationException("The backing map has been modified after this entry was obtained.");
        }
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj instanceof Map.Entry) {
            Map.Entry entry = (Map.Entry) obj;
            if (Intrinsics.areEqual(entry.getKey(), getKey()) && Intrinsics.areEqual(entry.getValue(), getValue())) {
                return true;
            }
        }
        return false;
    }

    @Override // java.util.Map.Entry
    public final Object getKey() {
        checkForComodification();
        return this.map.keys[this.index];
    }

    @Override // java.util.Map.Entry
    public final Object getValue() {
        checkForComodification();
        Object[] values = this.map.values;
        // If no value has been stored yet and values is still null, getClass() throws
        // NullPointerException here.
        values.getClass();
        return values[this.index];
    }

    @Override
    public final int hashCode() {
        Object key = getKey();
        int iHashCode = key != null ? key.hashCode() : 0;
        Object value = getValue();
        // Key hash XOR value hash, with 0 for null, as Map.Entry requires; e.g. key hash 6 with a
        // null value gives 6.
        return iHashCode ^ (value != null ? value.hashCode() : 0);
    }

    @Override // java.util.Map.Entry
    public final Object setValue(Object value) {
        checkForComodification();
        this.map.ensureMutable();
        Object[] values = this.map.values;
        // values is allocated on first write with keys.length slots, so index stays in range for
        // both arrays.
        if (values == null) {
            int length = this.map.keys.length;
            if (length >= 0) {
                values = new Object[length];
                this.map.values = values;
            } else {
                io.sentry.ThrowHelpers.requireFailed("capacity must be non-negative.");
                return null;
            }
        }
        int i = this.index;
        Object oldValue = values[i];
        values[i] = value;
        return oldValue;
    }

    @Override
    public final String toString() {
        return getKey() + "=" + getValue();
    }
}
