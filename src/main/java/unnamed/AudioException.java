package unnamed;

/** An audio failure whose message is the error code reported to Dart ("busy", "permission", "unavailable", "failed"). */
public final class AudioException extends RuntimeException {
    public final String message;

    public AudioException(String message) {
        super(message);
        this.message = message;
    }
}
