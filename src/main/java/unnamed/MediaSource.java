package unnamed;

/** A media source. No source in the project implements it. */
public interface MediaSource {
    /** Whether it has a single window (lazy preparation then applies). */
    boolean h();

    /** Its timeline before preparation, or null. */
    Timeline f();

    MediaItem g();

    /** Starts preparing; the source then hands each timeline it gets to owner.y. */
    void prepareSource(WrappingMediaSource owner);

    void releaseSource(WrappingMediaSource owner);

    MediaPeriod a(MediaPeriodId id, Allocator allocator, long startPositionUs);

    void m(MediaPeriod mediaPeriod);

    void r(MediaItem mediaItem);
}
