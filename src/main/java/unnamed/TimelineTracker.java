package unnamed;

public final class TimelineTracker {
    public TargetState lastTime;
    public LifecycleTracker delegate;

    /**
     * lastTime must be non-null before the first call, or getClass throws.
     */
    public final void trackChunk(Lifecycle lifecycle, LifecycleEvent chunkEvent) {
        TargetState targetState = chunkEvent.targetState();
        TargetState lastTime = this.lastTime;
        lastTime.getClass();
        // While the delegate runs, lastTime holds the lower of the old and new state. Only
        // afterwards does it become the new state.
        this.lastTime = targetState.compareTo(lastTime) < 0 ? targetState : lastTime;
        this.delegate.track(lifecycle, chunkEvent);
        this.lastTime = targetState;
    }
}
