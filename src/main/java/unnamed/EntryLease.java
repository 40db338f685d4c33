package unnamed;

/** A leased entry: its token goes back to its releaser when the entry is released. */
public final class EntryLease {
    public final Releaser releaser;
    public final Object token;

    public EntryLease(Releaser releaser, Object token) {
        this.releaser = releaser;
        this.token = token;
    }

    public interface Releaser {
        void release(Object token);
    }
}
