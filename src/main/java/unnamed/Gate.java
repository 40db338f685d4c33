package unnamed;

/** A flag guarded by its lock; PostTask's default kind clears it before opening a latch. */
public final class Gate {
    public final Object lock = new Object();
    public boolean ready = true;
}
