package unnamed;

/** Holds the table of leased entries. */
public final class Cache {
    public final EntryTable table;

    public Cache(EntryTable table) {
        this.table = table;
    }
}
