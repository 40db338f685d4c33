package unnamed;

/** The stream uses a feature HeaderReader does not handle. */
public final class HeaderException extends Exception {
    public HeaderException() {
        super("Unsupported AV1 sequence header feature");
    }
}
