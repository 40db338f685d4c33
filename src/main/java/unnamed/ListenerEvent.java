package unnamed;

/** An event applied to one listener (media3 ListenerSet.Event). */
public interface ListenerEvent {
    void invoke(Object listener);
}
