package unnamed;

/** Message texts. */
public final class Messages {
    private Messages() {
    }

    /** firstLabel + first + secondLabel + second, e.g. "index: 3, size: 2". */
    public static String concat(int first, int second, String firstLabel, String secondLabel) {
        return firstLabel + first + secondLabel + second;
    }
}
