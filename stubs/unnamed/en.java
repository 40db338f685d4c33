// Stand-in for firebase-common's DataCollectionConfigStorage (AAR-only): a is the data-collection default.
package unnamed;

public final class en {
    public boolean a;
}
