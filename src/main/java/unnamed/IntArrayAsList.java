package unnamed;

import java.util.AbstractList;
import java.util.RandomAccess;

/** A view of ints i[j..k) as a List (Guava Ints.asList). */
public final class IntArrayAsList extends AbstractList<Integer> implements RandomAccess {
    public final int[] i;
    public final int j;
    public final int k;

    public IntArrayAsList(int[] array, int start, int end) {
        this.i = array;
        this.j = start;
        this.k = end;
    }

    @Override
    public Integer get(int index) {
        if (index < 0 || index >= size()) {
            throw new IndexOutOfBoundsException("index " + index + " size " + size());
        }
        return i[j + index];
    }

    @Override
    public Integer set(int index, Integer value) {
        Integer old = get(index);
        i[j + index] = value;
        return old;
    }

    @Override
    public int size() {
        return k - j;
    }
}
