package unnamed;

/**
 * Which constructor was used decides whether c or invoke may be called, because each casts the
 * fields to its own types.
 */
public final class IndexedCallback implements DeferredStep, ListenerEvent {
    public final int index;
    public final Object first;
    public final Object second;

    public IndexedCallback(int index, PositionInfo player, PositionInfo current) {
        this.index = index;
        this.first = player;
        this.second = current;
    }

    public IndexedCallback(StepBuilder builder, ContinuedStep previous, int i) {
        this.first = builder;
        this.second = previous;
        this.index = i;
    }

    @Override
    public Object c() {
        IndexedCallback c = this;
        ((StepBuilder) c.first).d_2.q((ContinuedStep) c.second, c.index + 1, false);
        return null;
    }

    @Override
    public void invoke(Object obj) {
        IndexedCallback c = this;
        PositionDiscontinuityListener listener = (PositionDiscontinuityListener) obj;
        listener.getClass();
        listener.c(c.index, (PositionInfo) c.first, (PositionInfo) c.second);
    }
}
