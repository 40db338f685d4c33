package unnamed;

import kotlin.collections.CollectionsKt;

/** The size of a collection, or 10 for another iterable (kotlin's collectionSizeOrDefault), as a capacity. */
public final class IterableSizes {
    private IterableSizes() {
    }

    public static int sizeOrDefault(Iterable<?> elements) {
        return CollectionsKt.collectionSizeOrDefault(elements, 10);
    }
}
