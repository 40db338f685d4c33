package unnamed;

/** A media source over one child source k; l publishes its timeline. */
public abstract class WrappingMediaSource {
    public final MediaSource k;
    /** The timeline last published by l. */
    public Timeline published;

    public WrappingMediaSource(MediaSource source) {
        this.k = source;
    }

    /** Prepares this source. */
    public abstract void A();

    /** Prepares the child source. */
    public final void z() {
        k.prepareSource(this);
    }

    /** Releases the child source. */
    public void o() {
        k.releaseSource(this);
        published = null;
    }

    public final void l(Timeline timeline) {
        published = timeline;
    }

    public abstract MediaPeriod a(MediaPeriodId id, Allocator allocator, long startPositionUs);

    public abstract void m(MediaPeriod mediaPeriod);

    public abstract void r(MediaItem mediaItem);

    /** The id under this source of a child period id. */
    public abstract MediaPeriodId x(MediaPeriodId mediaPeriodId);

    /** The child source got a new timeline. */
    public abstract void y(Timeline timeline);
}
