package unnamed;

import kotlin.text.StringsKt;

/** kotlin-stdlib's toLongOrNull. */
public final class NumberParsing {
    private NumberParsing() {
    }

    /** The decimal number in the text, or null when it is not one or does not fit a long. */
    public static Long toLongOrNull(String text) {
        return StringsKt.toLongOrNull(text);
    }
}
