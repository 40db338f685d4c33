/*
 * An immutable value pair whose equality and hash depend on both the index and the flag.
 */
package unnamed;

/** A pair of an index and a flag. */
public final class IndexedFlag {
    public final int index;

    public final boolean enabled;

    public IndexedFlag(final int index, final boolean enabled) {
        this.index = index;
        this.enabled = enabled;
    }

    @Override
    public boolean equals(final Object obj) {
        if (this == obj) return true;
        if (obj == null) return false;
        if (IndexedFlag.class != obj.getClass()) return false;
        final var other = (IndexedFlag) obj;
        return index == other.index && enabled == other.enabled;
    }

    @Override
    public int hashCode() {
        // Adds 1 for the flag to index times 31; for example, index 2 with the flag set gives
        // 2*31+1 = 63.
        return index * 31 + (enabled ? 1 : 0);
    }
}
