package unnamed;

/** A media source over one child source mediaSource; refreshSourceInfo publishes its timeline. */
public abstract class WrappingMediaSource {
    public final MediaSource mediaSource;
    /** The timeline last published by refreshSourceInfo. */
    public Timeline published;

    public WrappingMediaSource(MediaSource source) {
        this.mediaSource = source;
    }

    /** Prepares this source. */
    public abstract void prepareSourceInternal();

    /** Prepares the child source. */
    public final void prepareChildSource() {
        mediaSource.prepareSource(this);
    }

    /** Releases the child source. */
    public void releaseSourceInternal() {
        mediaSource.releaseSource(this);
        published = null;
    }

    public final void refreshSourceInfo(Timeline timeline) {
        published = timeline;
    }

    public abstract MediaPeriod createPeriod(MediaPeriodId id, Allocator allocator, long startPositionUs);

    public abstract void releasePeriod(MediaPeriod mediaPeriod);

    public abstract void updateMediaItem(MediaItem mediaItem);

    /** The id under this source of a child period id. */
    public abstract MediaPeriodId getMediaPeriodIdForChildMediaPeriodId(MediaPeriodId mediaPeriodId);

    /** The child source got a new timeline. */
    public abstract void onChildSourceInfoRefreshed(Timeline timeline);
}
