package unnamed;

import java.util.AbstractList;

/** A read-only collection view of an array (Kotlin's ArrayAsCollection), e.g. to seed an ArrayList. */
public final class ArrayCollection extends AbstractList<Object> {
    public final Object[] values;

    public ArrayCollection(Object[] values) {
        this.values = values;
    }

    @Override
    public Object get(int index) {
        return values[index];
    }

    @Override
    public int size() {
        return values.length;
    }
}
