package unnamed;

/** Receives one event for a listener of a listener set (the listener is handed in untyped). */
public interface Observer2 {
    void invoke(Object listener);
}
