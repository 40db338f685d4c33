/*
 * Immutable view over a range of another ImmutableList that shares its backing array: index i here
 * maps to offset + i in the parent. Element reads and nested sublists translate indexes through
 * offset after bounds checks against length, so no elements are copied.
 */
package unnamed;

import java.util.Iterator;
import java.util.ListIterator;

public final class SubImmutableList extends ImmutableList {
   public final transient int offset;
   public final transient int length;
   public final ImmutableList backingList;

   public SubImmutableList(ImmutableList backingList, int offset, int length) {
      this.backingList = backingList;
      this.offset = offset;
      this.length = length;
   }

   @Override
   public final boolean isPartialView() {
      // Always a partial view, because it covers only part of a shared array.
      return true;
   }

   @Override
   public final int size() {
      return this.length;
   }

   @Override
   public final Object[] internalArray() {
      return this.backingList.internalArray();
   }

   @Override
   public final int internalArrayStart() {
      // Example: parent start 2 and offset 3 give start 5; with length 4 the end below is 9.
      return this.backingList.internalArrayStart() + this.offset;
   }

   @Override
   public final int internalArrayEnd() {
      return this.backingList.internalArrayStart() + this.offset + this.length;
   }

   @Override
   public final Iterator iterator() {
      return listIterator(0);
   }

   @Override
   public final ListIterator listIterator() {
      return listIterator(0);
   }

   @Override
   public final ImmutableList subList(int fromIndex, int toIndex) {
      // Nested sublists are cut from the parent directly, so views do not stack; offset 3 and
      // subList(1, 2) ask the parent for 4 to 5.
      Preconditions.checkPositionIndexes(fromIndex, toIndex, this.length);
      return this.backingList.subList(this.offset + fromIndex, this.offset + toIndex);
   }

   @Override
   public final Object get(int index) {
      // Rejects indexes outside 0 to length - 1 before translating, so reads never reach the
      // parent's elements beyond this view.
      Preconditions.checkElementIndex(index, this.length);
      return this.backingList.get(index + this.offset);
   }
}
