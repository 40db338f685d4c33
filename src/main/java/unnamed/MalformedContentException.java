package unnamed;

import java.io.IOException;

/** A failure to parse media data (media3 ParserException). */
public final class MalformedContentException extends IOException {
    public MalformedContentException(String message, Throwable cause) {
        super(message, cause);
    }

    /** The exception for malformed content, with its cause. */
    public static MalformedContentException createForMalformedContainer(Throwable cause, String message) {
        return new MalformedContentException(message, cause);
    }
}
