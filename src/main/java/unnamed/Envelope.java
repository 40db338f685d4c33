package unnamed;

/** A value in transit to a Dispatcher's target. */
public final class Envelope {
    public final Object value;

    public Envelope(Object value) {
        this.value = value;
    }
}
