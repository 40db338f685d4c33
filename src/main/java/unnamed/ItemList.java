package unnamed;

import java.util.Iterator;
import java.util.List;

/** The cues of one subtitle sample, as turned into bundles by PreviewCodec.toParcelBytes. */
public final class ItemList implements Iterable<Object> {
    public final List<Object> items;

    public ItemList(List<Object> items) {
        this.items = items;
    }

    public int size() {
        return items.size();
    }

    @Override
    public Iterator<Object> iterator() {
        return items.iterator();
    }
}
