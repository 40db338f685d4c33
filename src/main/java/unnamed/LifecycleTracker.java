package unnamed;

/** Receives lifecycle events (androidx LifecycleEventObserver). */
public interface LifecycleTracker {
    void onStateChanged(Lifecycle lifecycle, LifecycleEvent event);
}
