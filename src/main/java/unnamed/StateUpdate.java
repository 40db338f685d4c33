package unnamed;

/** A state change of a SharedRecord; kind selects the delivery. */
public final class StateUpdate implements Runnable {
    public final SharedRecord record;
    public final Object value;
    public final int kind;

    public StateUpdate(SharedRecord record, Object value, int kind) {
        this.record = record;
        this.value = value;
        this.kind = kind;
    }

    @Override
    public void run() {
        switch (kind) {
            case 1:
                // Hands the new value to the receiver of the record's queue.
                ((MessageQueue) record.queue).receiver.accept(value);
                return;
            default:
                throw new IllegalStateException("StateUpdate kind " + kind);
        }
    }
}
