package unnamed;

import java.util.List;

import kotlin.collections.CollectionsKt;

/** kotlin-stdlib's listOf. */
public final class ListBuilders {
    private ListBuilders() {
    }

    /** A read-only list of the elements. */
    @SafeVarargs
    public static <T> List<T> listOf(T... elements) {
        return CollectionsKt.listOf(elements);
    }
}
