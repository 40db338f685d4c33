package unnamed;

/** One window of a Timeline (media3 Timeline.Window): its uid, media item, duration and whether it is a placeholder. */
public final class Window2 {
    public Object uid;
    public MediaItem mediaItem;
    public long durationUs = -9223372036854775807L;
    public boolean placeholder;
    public int firstPeriodIndex;
    public int lastPeriodIndex;

    public boolean isPlaceholder() {
        return placeholder;
    }
}
