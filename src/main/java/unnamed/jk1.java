package unnamed;

/** A media source over one child source k (obfuscated library type, in plain form); l publishes its timeline. */
public abstract class jk1 {
    public final ua k;
    /** The timeline last published by l. */
    public Timeline published;

    public jk1(ua source) {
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

    public abstract al0 a(hl0 id, w3 allocator, long startPositionUs);

    public abstract void m(al0 mediaPeriod);

    public abstract void r(MediaItem mediaItem);

    /** The id under this source of a child period id. */
    public abstract hl0 x(hl0 mediaPeriodId);

    /** The child source got a new timeline. */
    public abstract void y(Timeline timeline);
}
