// Stand-in for androidx.core LocusIdCompat (AAR-only): an id that becomes the platform android.content.LocusId.
package unnamed;

import android.content.LocusId;

public final class LocusIdCompat {
    public final String id;

    public LocusIdCompat(String id) {
        this.id = id;
    }

    public LocusId toLocusId() {
        return new LocusId(id);
    }
}
