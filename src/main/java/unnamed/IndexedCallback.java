package unnamed;

/**
 * Which constructor was used decides whether compute or invoke may be called, because each casts the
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

    public IndexedCallback(StepBuilder builder, ContinuedStep previous, int index) {
        this.first = builder;
        this.second = previous;
        this.index = index;
    }

    @Override
    public Object compute() {
        ((StepBuilder) first).next.continueFrom((ContinuedStep) second, index + 1, false);
        return null;
    }

    @Override
    public void invoke(Object obj) {
        PositionDiscontinuityListener listener = (PositionDiscontinuityListener) obj;
        listener.getClass();
        listener.onPositionDiscontinuity(index, (PositionInfo) first, (PositionInfo) second);
    }
}
