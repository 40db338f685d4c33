package unnamed;

/** A list read by index, as ListElementIterator walks it. */
public interface IndexedList {
    int size();

    Object get(int index);
}
