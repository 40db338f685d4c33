package unnamed;

/** An error code with its text. */
public final class ErrorCode {
    public final int code;
    public final String message;

    public ErrorCode(int code, String message) {
        this.code = code;
        this.message = message;
    }
}
