package unnamed;

/** Helpers for enums stored as their 1-based ordinal (0 is null). */
public final class EnumCodes {
    private EnumCodes() {
    }

    /** Whether two non-null coded values are the same constant. */
    public static boolean sameConstant(int first, int second) {
        return first == second;
    }

    /** The hash of a non-null coded value: its ordinal. */
    public static int hashOf(int code) {
        return code - 1;
    }
}
