package unnamed;

import java.util.Iterator;

/** Iterator over a collection's items (AbstractItemCollection.getItems). */
public interface ItemIterator extends Iterator {}
