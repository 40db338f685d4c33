/*
 * Wraps a value with a listener set and two flags. Equality and hash depend only on value, which
 * must be non-null, so keys for equal values match whatever their listeners or flags.
 */
package unnamed;

public final class ValueKey {
    public final Object value;
    public KeyListenerSet listeners;
    public boolean checked;
    public boolean flagged;

    public ValueKey(Object value) {
        this.value = value;
        this.listeners = new KeyListenerSet();
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        // Exact class comparison, so instances of subclasses are never equal.
        if (obj == null || ValueKey.class != obj.getClass()) {
            return false;
        }
        return this.value.equals(((ValueKey) obj).value);
    }

    @Override
    public final int hashCode() {
        return this.value.hashCode();
    }
}
