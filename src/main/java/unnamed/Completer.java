package unnamed;

/** Completes the future handed out with it (concurrent-futures' CallbackToFutureAdapter.Completer). */
public final class Completer {
    public final SettableFuture future;

    public Completer(SettableFuture future) {
        this.future = future;
    }

    /** Sets the future's value; false when it was already done. */
    public boolean complete(Object value) {
        return future.set(value);
    }
}
