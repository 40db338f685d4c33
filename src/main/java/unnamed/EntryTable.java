package unnamed;

import android.util.SparseArray;

/** Leased entries by id; flush() tells the listener how many are left. */
public final class EntryTable {
    public final SparseArray<EntryLease> entries = new SparseArray<>();
    public final java.util.function.IntConsumer listener;

    public EntryTable(java.util.function.IntConsumer listener) {
        this.listener = listener;
    }

    public void flush() {
        listener.accept(entries.size());
    }
}
