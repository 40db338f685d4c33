/*
 * Read-only list over every second slot of a shared array, starting at offset, which reports
 * itself as a partial view.
 */
package unnamed;

import java.util.Objects;

public final class ImmutableArrayList extends ImmutableList {
    public final transient int length;
    public final transient int offset;
    public final transient Object[] elements;

    public ImmutableArrayList(Object[] elements, int offset, int length) {
        this.elements = elements;
        this.offset = offset;
        this.length = length;
    }

    @Override
    public final Object get(int index) {
        Preconditions.checkElementIndex(index, this.length);
        // elements are stored with a stride of two, starting at the offset
        return Objects.requireNonNull(this.elements[index * 2 + this.offset]);
    }

    @Override
    public final boolean isPartialView() {
        return true;
    }

    @Override
    public final int size() {
        return this.length;
    }
}
