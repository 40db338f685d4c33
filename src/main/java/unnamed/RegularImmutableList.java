/*
 * Immutable list over the first length slots of an array, with EMPTY as a shared zero-length
 * instance. internalArray, internalArrayStart and internalArrayEnd expose the backing array and
 * its range [0, length) so callers can read it directly.
 */
package unnamed;

import java.util.Objects;

public final class RegularImmutableList extends ImmutableList {
    public static final RegularImmutableList EMPTY = new RegularImmutableList(0, new Object[0]);
    public final transient Object[] array;
    public final transient int length;

    public RegularImmutableList(int length, Object[] array) {
        // Keeps the array reference it is given, and length may be smaller than array.length.
        this.array = array;
        this.length = length;
    }

    @Override
    public final int copyIntoArray(int offset, Object[] dest) {
        Object[] source = this.array;
        int count = this.length;
        System.arraycopy(source, 0, dest, offset, count);
        return offset + count;
    }

    @Override
    public final Object[] internalArray() {
        return this.array;
    }

    @Override
    public final int internalArrayEnd() {
        return this.length;
    }

    @Override
    public final int internalArrayStart() {
        return 0;
    }

    @Override
    public final Object get(int index) {
        // The index is checked against length, not the array size, so slots past length are
        // unreachable. A null element makes requireNonNull throw.
        Preconditions.checkElementIndex(index, this.length);
        Object element = this.array[index];
        Objects.requireNonNull(element);
        return element;
    }

    @Override
    public final boolean isPartialView() {
        return false;
    }

    @Override
    public final int size() {
        return this.length;
    }
}
