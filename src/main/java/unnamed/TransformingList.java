/*
 * Shows a list whose elements are computed from a backing list by a transform on each access, with
 * nothing copied. Size, emptiness and removals go straight to the backing list. Reads and removed
 * values pass through the transform, and iteration wraps the backing list's own list iterator in a
 * TransformingListIterator.
 */
package unnamed;

import java.io.Serializable;
import java.util.AbstractList;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;
import java.util.RandomAccess;

public final class TransformingList extends AbstractList<Object> implements RandomAccess, Serializable {
    public final List<Object> delegate;
    public final ElementTransform transform;

    public TransformingList(List delegate, ElementTransform transform) {
        delegate.getClass();
        this.delegate = delegate;
        this.transform = transform;
    }

    @Override
    public final Object get(int index) {
        return this.transform.apply(this.delegate.get(index));
    }

    @Override
    public final boolean isEmpty() {
        return this.delegate.isEmpty();
    }

    @Override
    public final Iterator iterator() {
        return listIterator();
    }

    @Override
    public final ListIterator listIterator(int index) {
        return new TransformingListIterator(this, this.delegate.listIterator(index), 0);
    }

    @Override
    public final Object remove(int index) {
        // The element leaves the backing list first; the caller gets its transformed form.
        Object removed = this.delegate.remove(index);
        return this.transform.apply(removed);
    }

    @Override
    public final void removeRange(int fromIndex, int toIndex) {
        // Clearing the subList view removes the whole range from the backing list in one step.
        this.delegate.subList(fromIndex, toIndex).clear();
    }

    @Override
    public final int size() {
        return this.delegate.size();
    }
}
