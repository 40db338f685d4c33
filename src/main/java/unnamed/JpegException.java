package unnamed;

/** A poster could not be made or encoded; the message is the error code. */
public final class JpegException extends Exception {
    public JpegException(String code) {
        super(code);
    }
}
