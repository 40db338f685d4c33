package unnamed;

import java.util.List;

import kotlin.collections.CollectionsKt;

/** kotlin-stdlib's listOf under a shrunk name. */
public final class ch {
    private ch() {
    }

    /** A read-only list of the elements. */
    public static <T> List<T> W(T[] elements) {
        return CollectionsKt.listOf(elements);
    }
}
