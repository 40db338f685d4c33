package unnamed;

import java.util.List;

import kotlin.collections.CollectionsKt;

/** kotlin-stdlib helpers under another name. */
public final class KotlinSupport {
    private KotlinSupport() {
    }

    /** A read-only list of the one element. */
    public static <T> List<T> listOf(T element) {
        return CollectionsKt.listOf(element);
    }
}
