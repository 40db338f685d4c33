package unnamed;

/** An event applied to one listener (media3 ListenerSet.Event). */
public interface s91 {
    void invoke(Object listener);
}
