package unnamed;

import java.io.IOException;

/** An extractor met input it cannot handle. */
public class ExtractorException extends IOException {
    public ExtractorException(String message) {
        super(message);
    }
}
