package unnamed;

/** Holds the table of leased entries. */
public final class Cache {
    public final EntryTable executor;

    public Cache(EntryTable executor) {
        this.executor = executor;
    }
}
