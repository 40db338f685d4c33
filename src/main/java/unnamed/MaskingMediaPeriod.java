package unnamed;

/**
 * A media period created before its source can make it: id i, requested position j,
 * position override o; f creates the real period m from source l once the id is known.
 */
public final class MaskingMediaPeriod implements MediaPeriod {
    public final MediaPeriodId i;
    public final long j;
    public final Allocator allocator;
    public MediaSource l;
    public MediaPeriod m;
    public long o = Defaults.TIME_UNSET;

    public MaskingMediaPeriod(MediaPeriodId id, Allocator allocator, long preparePositionUs) {
        this.i = id;
        this.allocator = allocator;
        this.j = preparePositionUs;
    }

    public final void f(MediaPeriodId id) {
        m = l.a(id, allocator, o != Defaults.TIME_UNSET ? o : j);
    }
}
