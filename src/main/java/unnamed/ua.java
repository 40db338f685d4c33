package unnamed;

/** A media source (obfuscated library type, in plain form). No source in the project implements it. */
public interface ua {
    /** Whether it has a single window (lazy preparation then applies). */
    boolean h();

    /** Its timeline before preparation, or null. */
    Timeline f();

    MediaItem g();

    /** Starts preparing; the source then hands each timeline it gets to owner.y. */
    void prepareSource(jk1 owner);

    void releaseSource(jk1 owner);

    al0 a(hl0 id, w3 allocator, long startPositionUs);

    void m(al0 mediaPeriod);

    void r(MediaItem mediaItem);
}
