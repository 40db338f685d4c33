package unnamed;

import java.util.AbstractList;
import java.util.ArrayList;
import java.util.Collection;
import java.util.RandomAccess;

/**
 * A list that refuses changes (Guava ImmutableList). Elements are never
 * null. Subclasses backed by an array report it through internalArray / internalArrayStart / internalArrayEnd.
 */
public abstract class ImmutableList<E> extends AbstractList<E> implements RandomAccess {
    /** The iterator of an empty list. */
    public static final SizedList EMPTY_ITERATOR = ImmutableArray.EMPTY;

    public static <E> ImmutableList<E> copyOf(Collection<? extends E> elements) {
        if (elements instanceof ImmutableList && !((ImmutableList) elements).isPartialView()) {
            return (ImmutableList<E>) elements;
        }
        Object[] array = elements.toArray();
        for (int i = 0; i < array.length; i++) {
            if (array[i] == null) {
                throw new NullPointerException("at index " + i);
            }
        }
        return new RegularImmutableList(array.length, array);
    }

    public static <E> ImmutableList<E> of(E... elements) {
        return copyOf(java.util.Arrays.asList(elements));
    }

    public static Builder builder() {
        return new Builder();
    }

    /** True when this list is a window onto a larger array. */
    public boolean isPartialView() {
        return false;
    }

    public Object[] internalArray() {
        return null;
    }

    public int internalArrayStart() {
        throw new UnsupportedOperationException();
    }

    public int internalArrayEnd() {
        throw new UnsupportedOperationException();
    }

    /** Copies the elements into dest from offset; returns the index after the last one written. */
    public int copyIntoArray(int offset, Object[] dest) {
        for (int i = 0; i < size(); i++) {
            dest[offset++] = get(i);
        }
        return offset;
    }

    @Override
    public ImmutableList subList(int fromIndex, int toIndex) {
        Preconditions.checkPositionIndexes(fromIndex, toIndex, size());
        return new SubImmutableList(this, fromIndex, toIndex - fromIndex);
    }

    /** Collects elements, then builds one immutable list. */
    public static final class Builder {
        private final ArrayList<Object> elements = new ArrayList<>();

        public Builder add(Object element) {
            elements.add(java.util.Objects.requireNonNull(element));
            return this;
        }

        public Builder addAll(Collection<?> more) {
            for (Object element : more) {
                add(element);
            }
            return this;
        }

        public ImmutableList build() {
            return copyOf(elements);
        }
    }
}
