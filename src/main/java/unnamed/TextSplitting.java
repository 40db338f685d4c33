package unnamed;

import java.util.List;

import kotlin.text.StringsKt;

/** kotlin-stdlib's split(vararg Char). */
public final class TextSplitting {
    private TextSplitting() {
    }

    /** The parts between the delimiters (all parts, empty ones included). */
    public static List<String> split(CharSequence text, char[] delimiters) {
        return StringsKt.split(text, delimiters, false, 0);
    }
}
