package unnamed;

import kotlin.text.StringsKt;

/** kotlin-stdlib text helpers under another name. */
public final class StringHelpers {
    private StringHelpers() {
    }

    /** The text after the last delimiter, or missingDelimiterValue when there is none. */
    public static String substringAfterLast(String text, char delimiter, String missingDelimiterValue) {
        return StringsKt.substringAfterLast(text, delimiter, missingDelimiterValue);
    }

    /** The text without leading and trailing whitespace. */
    public static CharSequence trimmed(CharSequence text) {
        return StringsKt.trim(text);
    }
}
