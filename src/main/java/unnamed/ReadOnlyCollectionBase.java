package unnamed;

import java.util.AbstractCollection;

/** Read-only collection base (as kotlin's AbstractCollection) of AbstractItemCollection. */
public abstract class ReadOnlyCollectionBase extends AbstractCollection {}
