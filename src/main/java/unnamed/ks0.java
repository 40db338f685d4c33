package unnamed;

import java.io.IOException;

/** A failure to parse media data (media3 ParserException, shrunk name). */
public final class ks0 extends IOException {
    public ks0(String message, Throwable cause) {
        super(message, cause);
    }

    /** The exception for malformed content, with its cause. */
    public static ks0 a(Throwable cause, String message) {
        return new ks0(message, cause);
    }
}
