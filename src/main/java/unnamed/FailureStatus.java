package unnamed;

/** Why a load failed, as a ResultListener receives it: a code and a message. */
public final class FailureStatus {
    public final int code;
    public final String message;

    public FailureStatus(int code, String message) {
        this.code = code;
        this.message = message;
    }
}
