package unnamed;

/** MP4 atom helpers (media3 Mp4Box, shrunk name). */
public final class ec {
    private ec() {
    }

    /** The version of a full atom from its version-and-flags word. */
    public static int e(int fullAtomHeader) {
        return (fullAtomHeader >> 24) & 255;
    }
}
