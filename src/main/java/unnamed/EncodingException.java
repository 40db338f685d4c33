package unnamed;

/** A recording could not start; the message is the error code for Dart ("arguments", "unavailable", "failed"). */
public final class EncodingException extends Exception {
    public final String code;

    public EncodingException(String code) {
        super(code);
        this.code = code;
    }
}
