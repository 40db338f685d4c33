package unnamed;

import kotlin.collections.CollectionsKt;

/** The size of a collection, or 10 for another iterable (kotlin's collectionSizeOrDefault), as a capacity. */
public final class CollectionSizes {
    private CollectionSizes() {
    }

    public static int getCollectionSizeOrDefault(Iterable<?> elements) {
        return CollectionsKt.collectionSizeOrDefault(elements, 10);
    }
}
