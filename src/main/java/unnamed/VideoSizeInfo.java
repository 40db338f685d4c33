package unnamed;

/** The decoded video's size in pixels (0 x 0 until known). */
public final class VideoSizeInfo {
    public static final VideoSizeInfo UNKNOWN = new VideoSizeInfo(0, 0);
    public final int width;
    public final int height;

    public VideoSizeInfo(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
