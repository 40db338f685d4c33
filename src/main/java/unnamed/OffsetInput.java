/*
 * Wraps another DataSource so that a stream embedded at offset appears to start at position 0. The
 * position, peek-position and length getters subtract offset. Reads, skips and peeks go straight
 * to the wrapped input, so they move its positions.
 */
package unnamed;

/** An extractor input seen from offset on (HeifExtractor's view of an embedded stream): positions are shifted by -offset. */
public final class OffsetInput extends DataSource {
    private final DataSource input;
    private final long offset;

    public OffsetInput(DataSource input, long offset) {
        // The superclass gets an empty array; every method overridden below uses input instead.
        super(new byte[0]);
        this.input = input;
        this.offset = offset;
    }

    @Override
    public long getPosition() {
        // Example: input at 1200 with offset 1000 reports 200. If the input is still before
        // offset, the result is negative.
        return input.getPosition() - offset;
    }

    @Override
    public long getPeekPosition() {
        return input.getPeekPosition() - offset;
    }

    @Override
    public long getLength() {
        // Example: an input length of 5000 with offset 1000 gives 4000, the length of an embedded
        // stream that runs to the end of the input.
        return input.getLength() - offset;
    }

    @Override
    public int read(byte[] target, int off, int length) {
        // Counts and array offsets are not stream positions, so they pass through unshifted.
        return input.read(target, off, length);
    }

    @Override
    public boolean readFullyOrEnd(byte[] target, int off, int length, boolean allowEndOfInput) {
        return input.readFullyOrEnd(target, off, length, allowEndOfInput);
    }

    @Override
    public void readFully(byte[] target, int off, int length) {
        input.readFully(target, off, length);
    }

    @Override
    public int skip(int length) {
        return input.skip(length);
    }

    @Override
    public void skipFully(int length) {
        input.skipFully(length);
    }

    @Override
    public boolean peekFully(byte[] target, int off, int length, boolean allowEndOfInput) {
        return input.peekFully(target, off, length, allowEndOfInput);
    }

    @Override
    public void peekFully(byte[] target, int off, int length) {
        input.peekFully(target, off, length);
    }

    @Override
    public boolean advancePeekPosition(int length, boolean allowEndOfInput) {
        return input.advancePeekPosition(length, allowEndOfInput);
    }

    @Override
    public void resetPeekPosition() {
        input.resetPeekPosition();
    }
}
