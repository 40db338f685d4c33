package unnamed;

import android.net.Uri;

/**
 * The base of a byte source read by a player's loader (a BaseDataSource): the subclass opens a spec with
 * {@code o}, reads, names its URI with {@code v} and closes, and reports the transfer through c/d/a/b.
 */
public abstract class BaseDataSource {
    public final boolean isNetwork;
    /** The spec of the running transfer (null between transfers) and the bytes it has moved. */
    public DataSpec transfer;
    public long bytesTransferred;

    protected BaseDataSource(boolean isNetwork) {
        this.isNetwork = isNetwork;
    }

    /** A transfer is being opened. */
    protected final void c() {
        bytesTransferred = 0;
    }

    /** The transfer of {@code spec} has started. */
    protected final void d(DataSpec spec) {
        transfer = spec;
    }

    /** {@code count} more bytes were moved. */
    protected final void a(int count) {
        bytesTransferred += count;
    }

    /** The transfer has ended. */
    protected final void b() {
        transfer = null;
    }

    public abstract long o(DataSpec dataSpec);

    public abstract int read(byte[] buffer, int offset, int length);

    public abstract Uri v();

    public abstract void close();
}
