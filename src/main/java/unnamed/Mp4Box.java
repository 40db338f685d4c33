package unnamed;

/** MP4 atom helpers (media3 Mp4Box). */
public final class Mp4Box {
    private Mp4Box() {
    }

    /** The version of a full atom from its version-and-flags word. */
    public static int parseFullAtomVersion(int fullAtomHeader) {
        return (fullAtomHeader >> 24) & 255;
    }
}
