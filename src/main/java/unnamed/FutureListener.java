package unnamed;

import java.util.concurrent.Executor;

/** A listener of an AbstractFuture (task + executor), linked in a stack; TOMBSTONE marks listeners already run. */
public final class FutureListener {
    public static final FutureListener TOMBSTONE = new FutureListener(null, null);
    public final Runnable task;
    public final Executor executor;
    public FutureListener next;

    public FutureListener(Runnable task, Executor executor) {
        this.task = task;
        this.executor = executor;
    }
}
