package unnamed;

/**
 * The input of an extractor over a byte array (media3 ExtractorInput). Reads move the position; peeks read ahead from the position without moving
 * it, peekPosition bytes ahead (setting peekPosition to 0 resets peeking). Reads past the end give -1 or false.
 */
public class DataSource {
    private final byte[] data;
    private final int offset;
    private int position;
    public int peekPosition;

    public DataSource(byte[] data) {
        this(data, 0);
    }

    /** Input starting at data[offset]; positions count from there. */
    public DataSource(byte[] data, int offset) {
        this.data = data;
        this.offset = offset;
    }

    public long getPosition() {
        return position;
    }

    public long getPeekPosition() {
        return position + peekPosition;
    }

    public long getLength() {
        return data.length - offset;
    }

    private int left(int from) {
        return data.length - offset - from;
    }

    /** Reads up to length bytes; -1 at the end of input. */
    public int read(byte[] target, int off, int length) {
        int n = Math.min(length, left(position));
        if (n <= 0) {
            return length == 0 ? 0 : -1;
        }
        System.arraycopy(data, offset + position, target, off, n);
        position += n;
        peekPosition = Math.max(0, peekPosition - n);
        return n;
    }

    /** Reads exactly length bytes; false if the input ended first (allowed only at its very start when allowEndOfInput). */
    public boolean readFullyOrEnd(byte[] target, int off, int length, boolean allowEndOfInput) {
        if (left(position) < length) {
            if (allowEndOfInput && left(position) == 0) {
                return false;
            }
            throw new java.io.UncheckedIOException(new EndOfStreamException("input ended at " + position));
        }
        read(target, off, length);
        return true;
    }

    public void readFully(byte[] target, int off, int length) {
        readFullyOrEnd(target, off, length, false);
    }

    public int skip(int length) {
        int n = Math.min(length, left(position));
        if (n <= 0) {
            return length == 0 ? 0 : -1;
        }
        position += n;
        peekPosition = Math.max(0, peekPosition - n);
        return n;
    }

    public void skipFully(int length) {
        if (left(position) < length) {
            throw new java.io.UncheckedIOException(new EndOfStreamException("input ended at " + position));
        }
        skip(length);
    }

    /** Peeks length bytes after the peek position and advances it; false at the end of input when allowed. */
    public boolean peekFully(byte[] target, int off, int length, boolean allowEndOfInput) {
        if (!advancePeekPosition(length, allowEndOfInput)) {
            return false;
        }
        System.arraycopy(data, offset + position + peekPosition - length, target, off, length);
        return true;
    }

    public void peekFully(byte[] target, int off, int length) {
        peekFully(target, off, length, false);
    }

    public boolean advancePeekPosition(int length, boolean allowEndOfInput) {
        if (left(position + peekPosition) < length) {
            if (allowEndOfInput) {
                return false;
            }
            throw new java.io.UncheckedIOException(new EndOfStreamException("input ended at " + (position + peekPosition)));
        }
        peekPosition += length;
        return true;
    }

    public void resetPeekPosition() {
        peekPosition = 0;
    }
}
