package unnamed;

/** A read-only list base (kotlin.collections.AbstractList): subclasses give getSize() and get(i). */
public abstract class CollectionView extends kotlin.collections.AbstractList {
    public final int kind;

    protected CollectionView(int kind) {
        this.kind = kind;
    }
}
