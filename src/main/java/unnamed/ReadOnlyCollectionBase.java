package unnamed;

import java.util.AbstractCollection;

/** Read-only collection base (kotlin AbstractCollection role) of AbstractItemCollection. */
public abstract class ReadOnlyCollectionBase extends AbstractCollection {}
