package unnamed;

import java.util.Collections;
import java.util.Set;

/** Which renderers a track selection leaves disabled (media3 disabledTrackTypes); DEFAULT disables none. */
public final class SelectionFlags {
    public static final SelectionFlags DEFAULT = new SelectionFlags(Collections.emptySet());

    public final Set<Integer> disabledTrackTypes;

    public SelectionFlags(Set<Integer> disabledTrackTypes) {
        this.disabledTrackTypes = disabledTrackTypes;
    }
}
