package unnamed;

import java.io.IOException;

/** The input ended in the middle of a structure. */
public class EndOfStreamException extends IOException {
    public EndOfStreamException(String message) {
        super(message);
    }
}
