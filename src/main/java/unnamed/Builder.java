package unnamed;

/** Takes the event messages found in a stream. */
public interface Builder {
    void onMessage(EventMessage message);
}
