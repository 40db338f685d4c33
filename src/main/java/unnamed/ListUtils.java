package unnamed;

import kotlin.collections.CollectionsKt;

/** The size of a collection, or 10 for another iterable (kotlin's collectionSizeOrDefault), as a capacity. */
public final class ListUtils {
    private ListUtils() {
    }

    public static int capacityFor(Iterable<?> elements) {
        return CollectionsKt.collectionSizeOrDefault(elements, 10);
    }

    public static int capacityOf(Iterable<?> elements) {
        return CollectionsKt.collectionSizeOrDefault(elements, 10);
    }

    public static int collectionSizeOrDefault(Iterable<?> elements) {
        return CollectionsKt.collectionSizeOrDefault(elements, 10);
    }
}
