package unnamed;

/** Index failures. */
public final class Errors {
    private Errors() {
    }

    /** Throws IndexOutOfBoundsException with the message ("index: i, size: n"). */
    public static void fail(String message) {
        throw new IndexOutOfBoundsException(message);
    }
}
