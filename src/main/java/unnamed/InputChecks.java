package unnamed;

/** Argument checks on parsed input. */
public final class InputChecks {
    private InputChecks() {
    }

    /** Throws IllegalArgumentException with the message when the expression is false. */
    public static void checkInput(String message, boolean expression) {
        if (!expression) {
            throw new IllegalArgumentException(message);
        }
    }
}
