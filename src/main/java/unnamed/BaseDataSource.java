package unnamed;

import android.net.Uri;

/**
 * The base of a byte source read by a player's loader (a BaseDataSource): the subclass opens a spec with
 * {@code open}, reads, names its URI with {@code getUri} and closes, and reports the transfer through
 * transferInitializing, transferStarted, bytesTransferred and transferEnded.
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
    protected final void transferInitializing() {
        bytesTransferred = 0;
    }

    /** The transfer of {@code spec} has started. */
    protected final void transferStarted(DataSpec spec) {
        transfer = spec;
    }

    /** {@code count} more bytes were moved. */
    protected final void bytesTransferred(int count) {
        bytesTransferred += count;
    }

    /** The transfer has ended. */
    protected final void transferEnded() {
        transfer = null;
    }

    public abstract long open(DataSpec dataSpec);

    public abstract int read(byte[] buffer, int offset, int length);

    public abstract Uri getUri();

    public abstract void close();
}
