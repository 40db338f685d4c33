/*
 * Holds a period's ad groups in an array, with size fixed to the array's length at construction.
 */
package unnamed;

import java.util.Arrays;

/** The ad groups of a period (media3 AdPlaybackState); EMPTY has none. */
public final class AdGroupList {
    public static final AdGroupList EMPTY = new AdGroupList();

    public final AdGroup[] groups;
    public final int size;

    /**
     * The varargs array is stored as given, so EMPTY has size 0 and get on it throws.
     */
    public AdGroupList(AdGroup... groups) {
        this.groups = groups;
        this.size = groups.length;
    }

    public AdGroup get(int index) {
        return groups[index];
    }

    @Override
    public boolean equals(Object o) {
        // Compares groups element by element through AdGroup.equals.
        return o instanceof AdGroupList && Arrays.equals(groups, ((AdGroupList) o).groups);
    }

    @Override
    public int hashCode() {
        return Arrays.hashCode(groups);
    }
}
