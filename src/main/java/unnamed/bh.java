package unnamed;

import java.util.List;

import kotlin.collections.CollectionsKt;

/** kotlin-stdlib collection helpers under a shrunk name: k0 = toList, b0 = first. */
public final class bh {
    private bh() {
    }

    public static <T> List<T> k0(Iterable<? extends T> elements) {
        return CollectionsKt.toList(elements);
    }

    public static <T> List<T> toList(Iterable<? extends T> elements) {
        return CollectionsKt.toList(elements);
    }

    /** The first element; throws NoSuchElementException when there is none. */
    public static <T> T b0(Iterable<? extends T> elements) {
        return CollectionsKt.first(elements);
    }
}
