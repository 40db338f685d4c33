/*
 * Serves the bytes of a "comon-video" URI by fetching chunks of at most 262,144 bytes from a
 * PlaybackTimer. The timer's bridge posts each read request to a host handler, and the caller
 * blocks on a latch until the reply arrives. open sets the read cursor, which is position,
 * bytesRemaining, buffer and bufferPosition. read refills buffer once it is used up and copies out
 * of it, and close zeroes and drops it. Because read works from the cursor that open sets, open
 * must come first.
 */
package unnamed;

import android.net.Uri;

import java.io.IOException;
import java.util.Arrays;
import java.util.concurrent.TimeUnit;
import kotlin.jvm.internal.Intrinsics;

public final class CacheDataSource extends BaseDataSource {
    public final PlaybackTimer source;
    /**
     * Holds the current chunk. Starting empty makes bufferPosition equal its length, so the first
     * read fetches.
     */
    public byte[] buffer;
    public int bufferPosition;
    public long position;
    /**
     * Reaching 0 makes read report end of input with -1.
     */
    public long bytesRemaining;
    public DataSpec dataSpec;

    public CacheDataSource(PlaybackTimer source) {
        super(false);
        source.getClass();
        this.source = source;
        this.buffer = new byte[0];
    }

    @Override
    public final void close() {
        // Zeroes the old bytes before dropping them. Resetting bufferPosition to 0 on the new
        // empty array means a later read fetches again.
        byte[] buffer = this.buffer;
        Arrays.fill(buffer, 0, buffer.length, (byte) 0);
        this.buffer = new byte[0];
        this.bufferPosition = 0;
        // transferEnded() runs only when a successful open had set dataSpec.
        if (this.dataSpec != null) {
            this.dataSpec = null;
            transferEnded();
        }
    }

    @Override
    public final long open(DataSpec dataSpec) {
        dataSpec.getClass();
        transferInitializing();
        // Only this exact scheme, with an offset from 0 to the source length, is accepted.
        // Anything else goes to pluginError and leaves dataSpec unset.
        if (Intrinsics.areEqual(dataSpec.uri.getScheme(), "comon-video")) {
            long length = this.source.length;
            long offset = dataSpec.position;
            if (0 <= offset && offset <= length) {
                this.position = offset;
                this.bytesRemaining = length - offset;
                long requestedLength = dataSpec.length;
                // -1 means no length was requested. Example: source length 1000, offset 200 gives
                // 800 remaining, and a requested length of 300 cuts this to 300.
                if (requestedLength != -1) {
                    this.bytesRemaining = Math.min(this.bytesRemaining, requestedLength);
                }
                this.dataSpec = dataSpec;
                transferStarted(dataSpec);
                return this.bytesRemaining;
            } else {
                io.sentry.ThrowHelpers.pluginError("invalidRange");
                return 0;
            }
        } else {
            io.sentry.ThrowHelpers.pluginError("invalidRange");
            return 0;
        }
    }

    @Override
    public final int read(byte[] target, int off, int len) {
        try {
            target.getClass();
            // A zero-length request returns 0 even at end of input.
            if (len == 0) {
                return 0;
            }
            if (this.bytesRemaining == 0) {
                return -1;
            }
            if (this.bufferPosition == this.buffer.length) {
                Arrays.fill(this.buffer, 0, this.buffer.length, (byte) 0);
                PlaybackTimer timer = this.source;
                long readPosition = this.position;
                // Example: 1,000,000 bytes remaining gives a limit of 262,144. At position 900,000
                // of a 1,000,000-byte source, the chunk size below becomes 100,000.
                int chunkLimit = (int) Math.min(this.bytesRemaining, 262144L);
                if (readPosition < 0L) {
                    io.sentry.ThrowHelpers.pluginError("invalidRange");
                    return 0;
                }
                if (readPosition > timer.length || 1 > chunkLimit || chunkLimit >= 262145) {
                    io.sentry.ThrowHelpers.pluginError("invalidRange");
                    return 0;
                }
                if (timer.closed) {
                    io.sentry.ThrowHelpers.pluginError("sourceClosed");
                    return 0;
                }
                long length = timer.length;
                byte[] chunk;
                // At exactly the end of the source, no request is sent and an empty chunk is used.
                if (readPosition != length) {
                    int chunkSize = (int) Math.min(chunkLimit, length - readPosition);
                    // Requests the chunk through the bridge and waits for it, retrying while the bridge is busy.
                    while (true) {
                        // Each attempt, retries included, gets a fresh id.
                        long requestId = timer.requestCounter.incrementAndGet();
                        PendingRead pending = new PendingRead();
                        // At most 8 reads may be registered at once. Both throws here happen
                        // before put, so there is nothing for the finally below to remove.
                        synchronized (timer.lock) {
                            if (timer.closed) {
                                throw new IOException("sourceClosed");
                            }
                            if (timer.pendingReads.size() >= 8) {
                                throw new IOException("busy");
                            }
                            timer.pendingReads.put(requestId, pending);
                        }
                        ReadBridge bridge = timer.bridge;
                        ReadCompletion completion = new ReadCompletion(timer, requestId, pending);
                        VideoPlayerPlugin host = bridge.host;
                        VideoControl messenger = bridge.messenger;
                        host.handler.post(new ReadRequestTask(messenger, completion, host, requestId, readPosition, chunkSize));
                        try {
                            // Waits up to 30 seconds for the reply.
                            if (!pending.latch.await(30L, TimeUnit.SECONDS)) {
                                throw new IOException("readTimeout");
                            }
                            if (timer.closed) {
                                throw new IOException("sourceClosed");
                            }
                            // A "busy" reply sleeps 10 ms and loops with a new request. Any other
                            // error text is thrown as an IOException. Data must be present and
                            // exactly chunkSize long.
                            if (!Intrinsics.areEqual(pending.error, "busy")) {
                                String error = pending.error;
                                if (error != null) {
                                    throw new IOException(error);
                                }
                                chunk = pending.data;
                                if (chunk == null) {
                                    throw new IOException("readFailed");
                                }
                                if (chunk.length != chunkSize) {
                                    throw new IOException("shortRead");
                                }
                                break;
                            }
                            Thread.sleep(10L);
                        } catch (InterruptedException e) {
                            // Restores the interrupt flag before turning the interrupt into an
                            // IOException.
                            Thread.currentThread().interrupt();
                            throw new IOException("cancelled");
                        } finally {
                            synchronized (timer.lock) {
                                timer.pendingReads.remove(Long.valueOf(requestId));
                            }
                            timer.onReadFinished.invoke(requestId);
                        }
                    }
                } else {
                    chunk = new byte[0];
                }
                this.buffer = chunk;
                this.bufferPosition = 0;
            }
            // Example: 100,000 buffered bytes with bufferPosition 60,000 and len 65,536 copies
            // 40,000.
            int bytesToRead = Math.min(len, this.buffer.length - this.bufferPosition);
            this.buffer.getClass();
            System.arraycopy(this.buffer, this.bufferPosition, target, off, bytesToRead);
            this.bufferPosition += bytesToRead;
            this.position += bytesToRead;
            this.bytesRemaining -= bytesToRead;
            bytesTransferred(bytesToRead);
            return bytesToRead;
        } catch (Throwable thrown) {
            // read declares no checked exceptions, so the IOExceptions above are rethrown
            // unchanged through sneakyThrow.
            throw sneakyThrow(thrown);
        }
    }

    @Override
    public final Uri getUri() {
        DataSpec dataSpec = this.dataSpec;
        if (dataSpec != null) {
            return dataSpec.uri;
        }
        return null;
    }

    // Rethrows checked exceptions without declaring them.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
