package unnamed;

/** Hands events to its dispatcher (DispatchRunnable2 task 11). */
public final class EventHub {
    public final Dispatcher dispatcher;

    public EventHub(Dispatcher dispatcher) {
        this.dispatcher = dispatcher;
    }

    public interface Dispatcher {
        void dispatch(HubEvent event);
    }
}
