/*
 * Iterates an IndexedList by position, read-only, up to the size seen at construction.
 */
package unnamed;

import java.util.Iterator;

public final class ListElementIterator implements Iterator {
  public final IndexedList list;
  public int currentIndex;
  public final int size;

  public ListElementIterator(IndexedList list) {
    this.list = list;
    currentIndex = 0;
    // Size is captured once, so elements added to the list later are not visited.
    size = list.size();
  }

  @Override
  public boolean hasNext() {
    return currentIndex < size;
  }

  @Override
  public Object next() {
    if (currentIndex >= size) {
      KeyParams.throwNoSuchElement();
      return null;
    }
    return list.get(currentIndex++);
  }

  @Override
  public void remove() {
    throw new UnsupportedOperationException();
  }
}
