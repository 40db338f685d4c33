package unnamed;

import java.nio.charset.Charset;

import kotlin.text.Charsets;

/** Text charsets: both names are UTF-8 (kotlin's default charset). */
public final class TextCharsets {
    public static final Charset DEFAULT = Charsets.UTF_8;
    public static final Charset UTF8 = Charsets.UTF_8;

    private TextCharsets() {
    }
}
