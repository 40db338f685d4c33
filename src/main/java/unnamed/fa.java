package unnamed;

import java.util.Set;

import kotlin.collections.SetsKt;
import kotlin.text.CharsKt;

/**
 * A grab-bag shrunk name: its static members are kotlin-stdlib helpers (d0 = setOf, m = checkRadix); as a
 * type it is the base of AtomicHelperImpl (the futures area adds its abstract members, see requests).
 */
public abstract class fa {

    /** A read-only set of the distinct elements in their order (takes an array: Kotlin callers pass arrayOf). */
    public static <T> Set<T> d0(T[] elements) {
        return SetsKt.setOf(elements);
    }

    /** Returns radix when it is in 2..36, else throws IllegalArgumentException. */
    public static int m(int radix) {
        return CharsKt.checkRadix(radix);
    }
}
