/*
 * Wraps another stream with a byte budget held in remaining, starting at 1048577. Each read and
 * skip subtracts what the inner stream actually delivered, and once the budget reaches zero both
 * read methods return -1 without touching the inner stream. mark saves the budget, and reset
 * restores it together with the inner stream's position.
 */
package unnamed;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;

/** Input stream that stops after a fixed number of bytes. */
public final class LimitedInputStream extends FilterInputStream {
    /**
     * -1 means mark has never been called.
     */
    public long markPosition;
    public long remaining;

    public LimitedInputStream(InputStream stream) {
        super(stream);
        this.markPosition = -1;
        this.remaining = 1048577;
    }

    @Override
    public final int available() throws IOException {
        // Never reports more than the remaining budget.
        return (int) Math.min(in.available(), remaining);
    }

    @Override
    public final synchronized void mark(int limit) {
        in.mark(limit);
        markPosition = remaining;
    }

    @Override
    public final int read(byte[] buffer, int offset, int length) throws IOException {
        if (remaining == 0) {
            return -1;
        }
        // The request is clamped to the budget: with 10 bytes left, a 4096-byte read asks the
        // inner stream for only 10.
        int count = (int) Math.min(length, remaining);
        int bytesRead = in.read(buffer, offset, count);
        if (bytesRead != -1) {
            remaining -= bytesRead;
        }
        return bytesRead;
    }

    @Override
    public final synchronized void reset() throws IOException {
        // Fails unless the inner stream supports marks and mark has been called.
        if (in.markSupported()) {
            if (markPosition != -1) {
                in.reset();
                remaining = markPosition;
            } else {
                throw new IOException("Mark not set");
            }
        } else {
            throw new IOException("Mark not supported");
        }
    }

    @Override
    public final long skip(long n) throws IOException {
        long skipped = in.skip(Math.min(n, remaining));
        remaining -= skipped;
        return skipped;
    }

    @Override
    public final int read() throws IOException {
        if (remaining == 0) {
            return -1;
        }
        int b = in.read();
        if (b != -1) {
            remaining--;
        }
        return b;
    }
}
