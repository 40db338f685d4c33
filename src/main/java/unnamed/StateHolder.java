package unnamed;

/** A mutable state value. */
public final class StateHolder {
    public volatile Object value;
}
