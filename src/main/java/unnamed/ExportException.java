package unnamed;

/** A failed video preparation (a transformer's export exception); {@code code} is the error reported to Dart. */
public final class ExportException extends Exception {
    public final String code;

    public ExportException(String code, Throwable cause) {
        super(code, cause);
        this.code = code;
    }
}
