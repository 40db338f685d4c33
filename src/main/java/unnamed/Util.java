package unnamed;

/** Media helpers: bundle keys as the media library makes them. */
public final class Util {
    private Util() {
    }

    /** The bundle key of a field number: the number in base 36. */
    public static String intToKey(int field) {
        return Integer.toString(field, 36);
    }
}
