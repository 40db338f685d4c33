package unnamed;

/** Text concatenation and the haptic feedback case of the platform channel. */
public final class MiscUtils {
    private MiscUtils() {
    }

    /** The three texts one after another. */
    public static String concat(String first, String second, String third) {
        return first + second + third;
    }

    /**
     * The haptic case of a HapticFeedbackType ordinal (standard, light, medium, heavy impact, selection
     * click, success, warning, error: 0-7); -1 for anything else.
     */
    public static int hapticIndex(int type) {
        return type >= 0 && type <= 7 ? type : -1;
    }
}
