/*
 * Wraps an array of metadata entries with indexed access. Equality and hashing compare the arrays
 * element by element, so two instances holding equal entries in the same order are equal.
 */
package unnamed;

import java.util.Arrays;

/** A format's metadata: a list of entries (media3 Metadata). */
public final class Menu {
    public final MetadataEntry[] entries;

    public Menu(MetadataEntry[] entries) {
        this.entries = entries;
    }

    public int length() {
        return entries.length;
    }

    public MetadataEntry get(int index) {
        return entries[index];
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof Menu && Arrays.equals(entries, ((Menu) o).entries);
    }

    @Override
    public int hashCode() {
        return Arrays.hashCode(entries);
    }
}
