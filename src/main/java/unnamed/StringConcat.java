package unnamed;

/** Builds a message from a prefix and a number. */
public final class StringConcat {
    private StringConcat() {}

    public static String of(int value, String prefix) {
        return prefix + value;
    }
}
