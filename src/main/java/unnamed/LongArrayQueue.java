package unnamed;

/** A growable FIFO of longs (media3 LongArrayQueue): i head index, j tail index, k size. */
public final class LongArrayQueue {
    public long[] data = new long[16];
    public int i;
    public int j = -1;
    public int k;

    public void add(long value) {
        if (k == data.length) {
            long[] grown = new long[data.length * 2];
            for (int n = 0; n < k; n++) {
                grown[n] = data[(i + n) % data.length];
            }
            data = grown;
            i = 0;
            j = k - 1;
        }
        j = (j + 1) % data.length;
        data[j] = value;
        k++;
    }

    /** Removes and returns the head. */
    public long f() {
        if (k == 0) {
            throw new java.util.NoSuchElementException();
        }
        long value = data[i];
        i = (i + 1) % data.length;
        k--;
        return value;
    }
}
