/*
 * Value wrapper around a list of display features. Equality and hash code delegate to the list and
 * require exactly this class. toString renders features a and b as "WindowLayoutInfo{
 * DisplayFeatures[a, b] }".
 */
package unnamed;

import java.util.List;

public final class WindowLayoutInfo {
    @Override
    public final boolean equals(final Object other) {
        if (this == other)
            return true;
        // Comparing exact classes, rather than using instanceof, keeps equality symmetric.
        if (other == null || !WindowLayoutInfo.class.equals(other.getClass()))
            return false;
        final var that = (WindowLayoutInfo) other;
        return this.displayFeatures.equals(that.displayFeatures);
    }

    @Override
    public final int hashCode() {
        return this.displayFeatures.hashCode();
    }

    @Override
    public final String toString() {
        return CollectionUtils.joinToString(this.displayFeatures, ", ", "WindowLayoutInfo{ DisplayFeatures[",
                "] }", null, 56);
    }

    public final List displayFeatures;

    public WindowLayoutInfo(final List list) {
        this.displayFeatures = list;
    }

}
