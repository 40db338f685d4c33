package unnamed;

import java.io.IOException;

/** A media buffer could not be processed. */
public class BufferProcessingException extends IOException {
    public BufferProcessingException(String message) {
        super(message);
    }
}
