package unnamed;

import java.util.Set;

import kotlin.collections.SetsKt;

/** kotlin-stdlib's setOf. */
public final class SetFactory {
    private SetFactory() {
    }

    /** A read-only set of the distinct elements in their order. */
    @SafeVarargs
    public static <T> Set<T> setOf(T... elements) {
        return SetsKt.setOf(elements);
    }
}
