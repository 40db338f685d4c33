package unnamed;

public final class AudioWriteException extends Exception {
    public final int errorCode;
    public final boolean recoverable;

    public AudioWriteException(int errorCode, boolean recoverable) {
        // The code goes into the message through ThreadNames.format and is also kept in errorCode.
        super(ThreadNames.format(errorCode, "AudioOutput write failed: "));
        this.recoverable = recoverable;
        this.errorCode = errorCode;
    }
}
