package unnamed;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function1;

/** kotlin's joinToString, called with the default-argument mask of compiled Kotlin. */
public final class CollectionUtils {
    private CollectionUtils() {
    }

    /**
     * kotlin's joinToString with its default arguments: a set bit of mask takes the default of that
     * argument (bit 0 separator ", ", bit 1 prefix "", bit 2 postfix "", bit 5 transform none). There is
     * no limit.
     */
    public static String joinToString(Iterable<?> elements, CharSequence separator, CharSequence prefix,
            CharSequence postfix, Function1 transform, int mask) {
        if ((mask & 1) != 0) {
            separator = ", ";
        }
        if ((mask & 2) != 0) {
            prefix = "";
        }
        if ((mask & 4) != 0) {
            postfix = "";
        }
        if ((mask & 32) != 0) {
            transform = null;
        }
        @SuppressWarnings("unchecked")
        String text = CollectionsKt.joinToString((Iterable<Object>) elements, separator, prefix, postfix, -1, "...",
                (Function1<Object, CharSequence>) transform);
        return text;
    }
}
