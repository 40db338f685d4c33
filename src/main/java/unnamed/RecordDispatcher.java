package unnamed;

/** Listener of an image asset loader: its output format per track type, the bitmap, and its errors. */
public interface RecordDispatcher {
    void onFormat(int trackType, VideoFormat format);

    void onError(ErrorRecord error);

    /** The loaded bitmap, with the format it is delivered in. */
    void onBitmap(android.graphics.Bitmap bitmap, VideoFormat format);
}
