/*
 * Presents a delegate list iterator as a view of transformed elements. Movement, indices and
 * removal go straight to the delegate. Each element returned by next or previous passes through
 * the owning list's transform on every call, and set and add are refused.
 */
package unnamed;

import java.util.ListIterator;

/** A list iterator of a TransformingList: moves the delegate's iterator and transforms each element it passes. */
public final class TransformingListIterator implements ListIterator {
    public final TransformingList list;
    public final ListIterator delegate;
    public final int kind;

    public TransformingListIterator(TransformingList list, ListIterator delegate, int kind) {
        this.list = list;
        this.delegate = delegate;
        this.kind = kind;
    }

    @Override
    public boolean hasNext() {
        return delegate.hasNext();
    }

    @Override
    public Object next() {
        // The transform runs anew on each visit and nothing is cached, so stepping back and forth
        // over one element applies it again.
        return list.transform.apply(delegate.next());
    }

    @Override
    public boolean hasPrevious() {
        return delegate.hasPrevious();
    }

    @Override
    public Object previous() {
        return list.transform.apply(delegate.previous());
    }

    @Override
    public int nextIndex() {
        return delegate.nextIndex();
    }

    @Override
    public int previousIndex() {
        return delegate.previousIndex();
    }

    @Override
    public void remove() {
        delegate.remove();
    }

    @Override
    public void set(Object e) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void add(Object e) {
        throw new UnsupportedOperationException();
    }
}
