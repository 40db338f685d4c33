package unnamed;

import java.nio.charset.Charset;

import kotlin.text.Charsets;

/** kotlin's Charsets under a shrunk name: a = UTF-8. */
public final class qf {
    public static final Charset a = Charsets.UTF_8;

    private qf() {
    }
}
