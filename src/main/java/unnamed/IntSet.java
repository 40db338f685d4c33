package unnamed;

/** A Kotlin set builder (buildSet): members are the keys of its backing map. */
public final class IntSet {
    public static final IntSet EMPTY = new IntSet();

    public final BackingMap backing = new BackingMap();

    public boolean add(Object element) {
        return backing.put(element, Boolean.TRUE) == null;
    }
}
