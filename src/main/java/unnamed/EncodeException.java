package unnamed;

/** A value that the JSON encoder cannot write. */
public final class EncodeException extends Exception {
    public EncodeException(String message) {
        super(message);
    }
}
