package unnamed;

/**
 * Checked exception that carries the cause together with the TrackFormat passed in beside it.
 */
public final class WrappedException extends Exception {
    public final VideoFormat errorInfo;

    public WrappedException(Throwable th, VideoFormat format) {
        super(th);
        this.errorInfo = format;
    }
}
