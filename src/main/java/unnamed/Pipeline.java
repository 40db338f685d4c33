package unnamed;

/** Counts the frames its active request produced; flush() hands the count on to the listener. */
public final class Pipeline {
    public final java.util.function.IntConsumer listener;
    public RenderRequest activeRequest;
    public int count;

    public Pipeline(java.util.function.IntConsumer listener) {
        this.listener = listener;
    }

    public void flush() {
        listener.accept(count);
    }
}
