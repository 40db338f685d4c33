package unnamed;

public final class TimelineTracker {
    public TargetState state;
    public LifecycleTracker lifecycleObserver;

    /**
     * state must be non-null before the first call, or getClass throws.
     */
    public final void dispatchEvent(Lifecycle lifecycle, LifecycleEvent event) {
        TargetState targetState = event.getTargetState();
        TargetState state = this.state;
        state.getClass();
        // While the observer runs, state holds the lower of the old and new state. Only
        // afterwards does it become the new state.
        this.state = targetState.compareTo(state) < 0 ? targetState : state;
        this.lifecycleObserver.onStateChanged(lifecycle, event);
        this.state = targetState;
    }
}
