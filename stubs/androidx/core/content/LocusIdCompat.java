// Stand-in for androidx.core (AAR-only): LocusIdCompat, a locus id.
package androidx.core.content;

public final class LocusIdCompat {
    private final String mId;

    public LocusIdCompat(String id) {
        this.mId = id;
    }

    public String getId() {
        return mId;
    }
}
