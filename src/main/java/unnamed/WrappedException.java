package unnamed;

/**
 * Checked exception that carries the cause together with the VideoFormat passed in beside it.
 */
public final class WrappedException extends Exception {
    public final VideoFormat format;

    public WrappedException(Throwable cause, VideoFormat format) {
        super(cause);
        this.format = format;
    }
}
