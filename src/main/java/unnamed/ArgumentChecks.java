package unnamed;

/** Argument checks. */
public final class ArgumentChecks {
    private ArgumentChecks() {
    }

    /** Returns value when it is not negative, else throws IllegalArgumentException naming it. */
    public static int checkNonnegative(int value, String name) {
        if (value < 0) {
            throw new IllegalArgumentException(name + " cannot be negative but was: " + value);
        }
        return value;
    }
}
