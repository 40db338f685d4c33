/*
 * A read-only collection base whose subclasses must also supply their contents as an item
 * iterator.
 */
package unnamed;

import java.util.Collection;

public abstract class AbstractItemCollection extends ReadOnlyCollectionBase implements Collection {
    public abstract ItemIterator getItems();
}
