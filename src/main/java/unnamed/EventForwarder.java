package unnamed;

/** Forwards events to its target hub on another thread (DispatchRunnable2 task 11). */
public final class EventForwarder {
    public final Object target;

    public EventForwarder(Object target) {
        this.target = target;
    }
}
