package unnamed;

import java.io.IOException;

/** Writing to an output stream failed. */
public class StreamWriteException extends IOException {
    public StreamWriteException(String message) {
        super(message);
    }
}
