/*
 * A circular buffer of longs: add writes after tailIndex and remove reads at headIndex, both
 * wrapping modulo the array length, while size tells a full buffer from an empty one.
 */
package unnamed;

/** A growable FIFO of longs (media3 LongArrayQueue). */
public final class LongArrayQueue {
    public long[] data = new long[16];
    public int headIndex;
    /**
     * Starts at -1 so the first add lands in slot 0.
     */
    public int tailIndex = -1;
    public int size;

    public void add(long value) {
        if (size == data.length) {
            long[] grown = new long[data.length * 2];
            for (int n = 0; n < size; n++) {
                // When full, the elements are copied in queue order to the front of a doubled
                // array; for example, with head 14 of 16 the slots 14, 15, 0..13 become 0..15.
                grown[n] = data[(headIndex + n) % data.length];
            }
            data = grown;
            headIndex = 0;
            tailIndex = size - 1;
        }
        tailIndex = (tailIndex + 1) % data.length;
        data[tailIndex] = value;
        size++;
    }

    /** Removes and returns the head. */
    public long remove() {
        if (size == 0) {
            throw new java.util.NoSuchElementException();
        }
        long value = data[headIndex];
        headIndex = (headIndex + 1) % data.length;
        size--;
        return value;
    }
}
