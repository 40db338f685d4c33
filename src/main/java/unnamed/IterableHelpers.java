package unnamed;

import kotlin.jvm.functions.Function1;

/** kotlin-stdlib helpers under another name (see CollectionUtils). */
public final class IterableHelpers {
    private IterableHelpers() {
    }

    /** The first element; throws NoSuchElementException when there is none. */
    public static <T> T first(Iterable<? extends T> elements) {
        return CollectionUtils.first(elements);
    }

    /** kotlin's joinToString; a set bit of mask takes that argument's default (see CollectionUtils). */
    public static String joinToString(Iterable<?> elements, CharSequence separator, CharSequence prefix,
            CharSequence postfix, Function1 transform, int mask) {
        return CollectionUtils.joinToString(elements, separator, prefix, postfix, transform, mask);
    }
}
