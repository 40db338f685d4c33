package unnamed;

/** One analytics event of a given kind, dispatched through a Session. */
public final class Event {
    public final int kind;

    public Event(int kind) {
        this.kind = kind;
    }
}
