/*
 * Read-only window of length elements starting at offset in a backing CollectionView; the range is
 * checked once at construction. get shifts each index by offset, and subList builds a window on
 * the same backing list rather than nesting windows.
 */
package unnamed;

import java.util.List;
import java.util.RandomAccess;

public final class ImmutableSubList extends CollectionView implements RandomAccess {
    public final CollectionView list;
    public final int length;
    public final int offset;

    public ImmutableSubList(CollectionView collectionView, int fromIndex, int toIndex) {
        super(0);
        this.list = collectionView;
        this.offset = fromIndex;
        // Validates the range against the backing size before length is stored.
        Preconditions.checkPositionIndexes(fromIndex, toIndex, collectionView.getSize());
        this.length = toIndex - fromIndex;
    }

    @Override
    public final int getSize() {
        return this.length;
    }

    @Override
    public final Object get(int index) {
        int size = this.length;
        if (index < 0 || index >= size) {
            // An out-of-range index goes to Errors.fail with a message naming the index and the
            // size.
            Errors.fail(Messages.concat(index, size, "index: ", ", size: "));
            return null;
        }
        return this.list.get(this.offset + index);
    }

    @Override
    public final List subList(int fromIndex, int toIndex) {
        // The bounds are checked against this window, then shifted onto the backing list. With
        // offset 2 and length 5, subList(1, 3) covers backing indexes 3 to 5.
        Preconditions.checkPositionIndexes(fromIndex, toIndex, this.length);
        int start = this.offset;
        return new ImmutableSubList(this.list, fromIndex + start, start + toIndex);
    }
}
