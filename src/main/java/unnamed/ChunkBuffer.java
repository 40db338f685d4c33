/*
 * Bit-level cursor over a byte array. bitPosition counts the bits consumed from the start and
 * advances on every read or skip, and reads and skips refuse to pass byteLimit*8 bits.
 */
package unnamed;

/** Reads bits, most significant first, from the first byteLimit bytes of data (media3 ParsableBitArray). */
public final class ChunkBuffer {
    public final byte[] data;
    public final int byteLimit;
    public int bitPosition;

    public ChunkBuffer(int byteLimit, byte[] data) {
        this.byteLimit = byteLimit;
        this.data = data;
    }

    public int bitsLeft() {
        return byteLimit * 8 - bitPosition;
    }

    public boolean readFlag() {
        return readBits(1) == 1;
    }

    /** Reads count (0..32) bits as an unsigned value. */
    public int readBits(int count) {
        if (count > bitsLeft()) {
            throw new IllegalStateException("reading " + count + " bits with " + bitsLeft() + " left");
        }
        int value = 0;
        for (int i = 0; i < count; i++, bitPosition++) {
            // The byte index is bitPosition/8, and bits within a byte are taken from the top. At
            // bitPosition 10 this reads bit 5 of data[1], and reading 3 bits of 0b101xxxxx from
            // bit 0 gives 5.
            value = value << 1 | ((data[bitPosition >> 3] >> (7 - (bitPosition & 7))) & 1);
        }
        return value;
    }

    public void skipFlag() {
        skipBits(1);
    }

    public void skipBits(int count) {
        if (count > bitsLeft()) {
            throw new IllegalStateException("skipping " + count + " bits with " + bitsLeft() + " left");
        }
        bitPosition += count;
    }
}
