package unnamed;

import java.util.List;

import kotlin.text.StringsKt;

/** kotlin-stdlib text helpers. */
public final class StringSplitter {
    private StringSplitter() {
    }

    /** Whether the text is empty or only whitespace. */
    public static boolean isBlank(CharSequence text) {
        return StringsKt.isBlank(text);
    }

    /** Index of the first of chars at or after startIndex, or -1. */
    public static int indexOfAnyChar(CharSequence text, char[] chars, int startIndex, boolean ignoreCase) {
        return StringsKt.indexOfAny(text, chars, startIndex, ignoreCase);
    }

    /** kotlin's indexOf(string, startIndex, ignoreCase); mask bit 1 defaults startIndex to 0, bit 2 ignoreCase to false. */
    public static int indexOfWithDefaults(CharSequence text, String string, int startIndex, boolean ignoreCase, int mask) {
        if ((mask & 2) != 0) {
            startIndex = 0;
        }
        if ((mask & 4) != 0) {
            ignoreCase = false;
        }
        return StringsKt.indexOf(text, string, startIndex, ignoreCase);
    }

    /** kotlin's lastIndexOf(char, startIndex, ignoreCase) with the arguments the mask leaves at their default. */
    public static int lastIndexOf(CharSequence text, char c, int mask) {
        int startIndex = StringsKt.getLastIndex(text);
        boolean ignoreCase = false;
        return StringsKt.lastIndexOf(text, c, startIndex, ignoreCase);
    }

    /** Whether the whole of part equals other from otherOffset on, for length chars. */
    public static boolean regionMatches(CharSequence part, CharSequence other, int otherOffset, int length, boolean ignoreCase) {
        return StringsKt.regionMatches(part, 0, other, otherOffset, length, ignoreCase);
    }

    public static String removePrefix(String text, CharSequence prefix) {
        return StringsKt.removePrefix(text, prefix);
    }

    /** The parts between the delimiters (all parts, empty ones included). */
    public static List<String> split(CharSequence text, char[] delimiters) {
        return StringsKt.split(text, delimiters, false, 0);
    }

    /** The text after the first delimiter, or the whole text when there is none. */
    public static String substringAfter(String text, String delimiter) {
        return StringsKt.substringAfter(text, delimiter, text);
    }

    /** The text after the last delimiter, or missingDelimiterValue when there is none. */
    public static String substringAfterLast(String text, char delimiter, String missingDelimiterValue) {
        return StringsKt.substringAfterLast(text, delimiter, missingDelimiterValue);
    }

    /** The text without leading and trailing whitespace. */
    public static CharSequence trim(CharSequence text) {
        return StringsKt.trim(text);
    }
}
