package unnamed;

import java.io.IOException;

/** A load was cancelled while reading. */
public class CancelledException extends IOException {
    public CancelledException(String message) {
        super(message);
    }
}
