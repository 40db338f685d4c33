/*
 * Yields first, first + 1 and so on up to last, each value once. Nothing is yielded when first >
 * last.
 */
package unnamed;

import java.util.Iterator;
import java.util.NoSuchElementException;

/** Walks an IntSpan upwards; callers test the public hasMore field and take values with nextInt. */
public final class IntSpanIterator implements Iterator<Integer> {
    public boolean hasMore;
    private final int last;
    private int next;

    public IntSpanIterator(int first, int last) {
        this.last = last;
        this.next = first;
        this.hasMore = first <= last;
    }

    public int nextInt() {
        if (!hasMore) {
            throw new NoSuchElementException();
        }
        int value = next;
        // Stopping at last instead of incrementing past it keeps next from overflowing when last
        // is Integer.MAX_VALUE.
        if (value == last) {
            hasMore = false;
        } else {
            next++;
        }
        return value;
    }

    @Override
    public boolean hasNext() {
        return hasMore;
    }

    @Override
    public Integer next() {
        return nextInt();
    }
}
