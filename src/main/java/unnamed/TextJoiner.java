package unnamed;

/** String joining. */
public final class TextJoiner {
    private TextJoiner() {
    }

    /** prefix followed by value, e.g. "Unsupported MIME type: " + type. */
    public static String join(String prefix, String value) {
        return prefix + value;
    }
}
