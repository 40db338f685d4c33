package unnamed;

import kotlin.jvm.functions.Function1;

/** kotlin-stdlib's joinToString under another name (see CollectionUtils). */
public final class CollectionText {
    private CollectionText() {
    }

    /** kotlin's joinToString; a set bit of mask takes that argument's default (see CollectionUtils). */
    public static String joinToString(Iterable<?> elements, CharSequence separator, CharSequence prefix,
            CharSequence postfix, Function1 transform, int mask) {
        return CollectionUtils.joinToString(elements, separator, prefix, postfix, transform, mask);
    }
}
