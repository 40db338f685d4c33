package unnamed;

/** Receives lifecycle events (androidx LifecycleEventObserver). */
public interface LifecycleTracker {
    void track(Lifecycle lifecycle, LifecycleEvent event);
}
