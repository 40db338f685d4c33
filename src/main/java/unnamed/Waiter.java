package unnamed;

/** A thread blocked in AbstractFuture.get, linked in a stack; TOMBSTONE marks a completed future's stack. */
public final class Waiter {
    public static final Waiter TOMBSTONE = new Waiter(null);
    public volatile Thread thread;
    public volatile Waiter next;

    public Waiter(Thread thread) {
        this.thread = thread;
    }
}
