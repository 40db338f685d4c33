package unnamed;

import java.util.Set;

import kotlin.collections.ArraysKt;

/** kotlin-stdlib's Array.toSet. */
public final class ArraySets {
    private ArraySets() {
    }

    /** The distinct elements in their order. */
    public static <T> Set<T> toSet(T[] elements) {
        return ArraysKt.toSet(elements);
    }
}
