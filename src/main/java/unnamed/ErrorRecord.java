package unnamed;

/** A failure of a media export step with its error code (media3 ExportException). */
public final class ErrorRecord extends Exception {
    public final int errorCode;

    public ErrorRecord(String message, Throwable cause, int errorCode) {
        super(message, cause);
        this.errorCode = errorCode;
    }

    public static ErrorRecord of(Throwable cause, int errorCode) {
        return new ErrorRecord("Asset loader error", cause, errorCode);
    }
}
