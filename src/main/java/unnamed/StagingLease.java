package unnamed;

import java.io.File;
import java.io.RandomAccessFile;
import java.nio.channels.FileLock;

/** A live staging directory: its ".lease" file stays open and locked until the lease is released. */
public final class StagingLease {
    public final File directory;
    public final RandomAccessFile leaseFile;
    public final FileLock lock;

    public StagingLease(File directory, RandomAccessFile leaseFile, FileLock lock) {
        this.directory = directory;
        this.leaseFile = leaseFile;
        this.lock = lock;
    }
}
