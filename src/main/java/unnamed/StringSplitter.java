package unnamed;

import kotlin.text.StringsKt;

/** kotlin-stdlib text searches, with the default arguments that a compiled Kotlin call masks. */
public final class StringSplitter {
    private StringSplitter() {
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
}
