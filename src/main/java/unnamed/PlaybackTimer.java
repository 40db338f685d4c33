package unnamed;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicLong;

import kotlin.jvm.functions.Function1;

/**
 * The byte source of one video session: the media's length,
 * the chunk reads waiting for Dart, and the bridge they go through. Stopping it fails every waiting read.
 */
public final class PlaybackTimer {
    public final long length;
    public final ReadBridge bridge;
    public final Function1 onReadFinished;
    public final Object lock = new Object();
    public final Map<Long, PendingRead> pendingReads = new HashMap<>();
    public final AtomicLong requestCounter = new AtomicLong();
    public volatile boolean closed;

    public PlaybackTimer(long length, ReadBridge bridge, Function1 onReadFinished) {
        this.length = length;
        this.bridge = bridge;
        this.onReadFinished = onReadFinished;
    }

    /** Closes the source: waiting reads wake up and fail with "sourceClosed". */
    public void stop() {
        synchronized (lock) {
            closed = true;
            for (PendingRead pending : pendingReads.values()) {
                pending.error = "sourceClosed";
                pending.latch.countDown();
            }
        }
    }
}
