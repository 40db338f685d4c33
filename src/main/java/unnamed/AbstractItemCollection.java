package unnamed;

import java.util.Collection;

public abstract class AbstractItemCollection extends AbstractCollection2 implements Collection {
    /**
     * Subclasses supply their elements through getItems.
     */
    public abstract Iterator2 getItems();
}
