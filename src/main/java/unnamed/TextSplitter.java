package unnamed;

import java.util.List;

import kotlin.text.StringsKt;

/** kotlin-stdlib's split(vararg Char) under another name. */
public final class TextSplitter {
    private TextSplitter() {
    }

    /** The parts between the delimiters (all parts, empty ones included). */
    public static List<String> split(CharSequence text, char[] delimiters) {
        return StringsKt.split(text, delimiters, false, 0);
    }
}
