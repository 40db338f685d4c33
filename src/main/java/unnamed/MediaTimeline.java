package unnamed;

/** The player's timeline: empty until the media is prepared, then one window. */
public final class MediaTimeline {
    public static final MediaTimeline EMPTY = new MediaTimeline(0);
    public final int windowCount;

    public MediaTimeline(int windowCount) {
        this.windowCount = windowCount;
    }

    public boolean isEmpty() {
        return windowCount == 0;
    }

    public int getWindowCount() {
        return windowCount;
    }
}
