package unnamed;

/**
 * Which constructor was used decides whether c or invoke may be called, because each casts the
 * fields to its own types.
 */
public final class IndexedCallback implements bh0, s91 {
    public final int index;
    public final Object first;
    public final Object second;

    public IndexedCallback(int index, bu0 player, bu0 current) {
        this.index = index;
        this.first = player;
        this.second = current;
    }

    public IndexedCallback(ue1 builder, q9 previous, int i) {
        this.first = builder;
        this.second = previous;
        this.index = i;
    }

    @Override
    public Object c() {
        IndexedCallback c = this;
        ((ue1) c.first).d_2.q((q9) c.second, c.index + 1, false);
        return null;
    }

    @Override
    public void invoke(Object obj) {
        IndexedCallback c = this;
        au0 listener = (au0) obj;
        listener.getClass();
        listener.c(c.index, (bu0) c.first, (bu0) c.second);
    }
}
