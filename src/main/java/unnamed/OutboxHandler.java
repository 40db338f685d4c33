package unnamed;

/**
 * A stream handler chosen by kind. Kind 15 serves dev.comon.share/outbox, which has nothing to send on
 * Android (the outbox of shares made elsewhere), so listening and cancelling do nothing.
 */
public final class OutboxHandler implements EventStreamHandler {
    public final int kind;
    public final boolean flag;

    public OutboxHandler(int kind, boolean flag) {
        this.kind = kind;
        this.flag = flag;
    }

    @Override
    public void onListen(Object arguments, EventSink events) {
    }

    @Override
    public void onCancel(Object arguments) {
    }
}
