package unnamed;

/** The connection callbacks of a Play-services client: listener is told failed connections. */
public final class AsyncItemCollection {
    public final Object listener;

    public AsyncItemCollection(Object listener) {
        this.listener = listener;
    }
}
