package unnamed;

/** An int sort key of an item (KeyOrderComparator). */
public interface IntKeyFunction {
    int keyOf(Object item);
}
