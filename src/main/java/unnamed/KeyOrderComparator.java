/*
 * Sorts objects by the integer key an IntKeyFunction gives them, largest key first.
 */
package unnamed;

import java.util.Comparator;

public final class KeyOrderComparator implements Comparator {
    public final IntKeyFunction keyFunction;

    public KeyOrderComparator(final IntKeyFunction keyFunction) {
        this.keyFunction = keyFunction;
    }

    // Orders by descending key.
    @Override
    public final int compare(Object o1, Object o2) {
        // Keys 3 and 7 give 7 - 3 = 4, so key 7 sorts first.
        return this.keyFunction.keyOf(o2) - this.keyFunction.keyOf(o1);
    }
}
