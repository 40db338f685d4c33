package unnamed;

/** A value shared across threads; second is the MessageQueue its updates are delivered on (DispatchTask kind 10). */
public final class SharedRecord {
    public volatile Object value;
    public final Object second;

    public SharedRecord(Object value, Object second) {
        this.value = value;
        this.second = second;
    }
}
