package unnamed;

import kotlin.text.StringsKt;

/** kotlin-stdlib text helpers under a shrunk name: s0 = isBlank, w0 = removePrefix. */
public final class d81 {
    private d81() {
    }

    public static boolean s0(CharSequence text) {
        return StringsKt.isBlank(text);
    }

    public static String w0(String text, CharSequence prefix) {
        return StringsKt.removePrefix(text, prefix);
    }
}
