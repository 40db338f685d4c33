package unnamed;

/**
 * Checked exception that carries the cause together with the z50 passed in beside it.
 */
public final class WrappedException extends Exception {
    public final z50 errorInfo;

    public WrappedException(Throwable th, z50 format) {
        super(th);
        this.errorInfo = format;
    }
}
