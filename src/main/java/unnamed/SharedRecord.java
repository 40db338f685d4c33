package unnamed;

/** A value shared across threads; queue is the MessageQueue its updates are delivered on (DispatchTask kind 10). */
public final class SharedRecord {
    public volatile Object value;
    public final Object queue;

    public SharedRecord(Object value, Object queue) {
        this.value = value;
        this.queue = queue;
    }
}
