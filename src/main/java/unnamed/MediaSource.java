package unnamed;

/** A media source. No source in the project implements it. */
public interface MediaSource {
    /** Whether it has a single window (lazy preparation then applies). */
    boolean isSingleWindow();

    /** Its timeline before preparation, or null. */
    Timeline getInitialTimeline();

    MediaItem getMediaItem();

    /** Starts preparing; the source then hands each timeline it gets to owner.onChildSourceInfoRefreshed. */
    void prepareSource(WrappingMediaSource owner);

    void releaseSource(WrappingMediaSource owner);

    MediaPeriod createPeriod(MediaPeriodId id, Allocator allocator, long startPositionUs);

    void releasePeriod(MediaPeriod mediaPeriod);

    void updateMediaItem(MediaItem mediaItem);
}
