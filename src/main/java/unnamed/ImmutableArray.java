/*
 * Exposes an Object array as a list; size is the array length, and get indexes the array directly.
 */
package unnamed;

public final class ImmutableArray extends SizedList {
    public static final ImmutableArray EMPTY = new ImmutableArray(new Object[0]);
    public final Object[] elements;

    public ImmutableArray(Object[] elements) {
        super(elements.length, 0);
        this.elements = elements;
    }

    @Override
    public final Object get(int index) {
        return elements[index];
    }
}
