package unnamed;

import java.util.List;

import kotlin.collections.CollectionsKt;

/** kotlin-stdlib's listOf under another name. */
public final class ListFactory {
    private ListFactory() {
    }

    /** A read-only list of the elements. */
    @SafeVarargs
    public static <T> List<T> listOf(T... elements) {
        return CollectionsKt.listOf(elements);
    }
}
