package unnamed;

/** A failure to use or release an EGL surface. */
public final class SurfaceException extends Exception {
    public SurfaceException(String message) {
        super(message);
    }
}
