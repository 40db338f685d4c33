package unnamed;

/** A message to a sink; id names the entry it is about. */
public final class Message {
    public final int id;

    public Message(int id) {
        this.id = id;
    }
}
