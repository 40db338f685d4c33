package unnamed;

/** One window of a Timeline (media3 Timeline.Window): its uid, media item, duration and whether it is a placeholder. */
public final class TimelineWindow {
    /** The uid of a timeline's single window. */
    public static final Object SINGLE_WINDOW_UID = new Object();
    public Object uid;
    public MediaItem mediaItem;
    public long durationUs = Defaults.TIME_UNSET;
    public boolean placeholder;
    public int firstPeriodIndex;
    public int lastPeriodIndex;
    public long defaultPositionUs;

    public boolean isPlaceholder() {
        return placeholder;
    }
}
