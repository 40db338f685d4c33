// Stand-in for androidx.core (AAR-only): LocusIdCompat under its shrunk name; a = the id.
package unnamed;

public final class yh0 {
    public final String a;

    public yh0(String id) {
        this.a = id;
    }
}
