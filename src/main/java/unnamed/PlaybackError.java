package unnamed;

/** A playback failure with the media library's error code (4001 decoder init, 4005 format unsupported, ...). */
public final class PlaybackError extends Exception {
    public final int errorCode;

    public PlaybackError(int errorCode, String message) {
        super(message);
        this.errorCode = errorCode;
    }
}
