package unnamed;

/** Listener of an image asset loader: its output format per track type, and its errors. */
public interface RecordDispatcher {
    void onFormat(int trackType, VideoFormat format);

    void onError(ErrorRecord error);
}
