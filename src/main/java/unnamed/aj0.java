package unnamed;

/**
 * A media period created before its source can make it (obfuscated library type): id i, requested position j,
 * position override o; f creates the real period m from source l once the id is known.
 */
public final class aj0 implements al0 {
    public final hl0 i;
    public final long j;
    public final w3 allocator;
    public ua l;
    public al0 m;
    public long o = Defaults.TIME_UNSET;

    public aj0(hl0 id, w3 allocator, long preparePositionUs) {
        this.i = id;
        this.allocator = allocator;
        this.j = preparePositionUs;
    }

    public final void f(hl0 id) {
        m = l.a(id, allocator, o != Defaults.TIME_UNSET ? o : j);
    }
}
