package unnamed;

public final class AudioWriteException extends Exception {
    public final int errorCode;
    public final boolean recoverable;

    public AudioWriteException(int i, boolean z) {
        // The code goes into the message through ThreadNames.format and is also kept in errorCode.
        super(ThreadNames.format(i, "AudioOutput write failed: "));
        this.recoverable = z;
        this.errorCode = i;
    }
}
