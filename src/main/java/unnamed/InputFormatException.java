package unnamed;

import java.io.IOException;

/** The input has a format that is not supported. */
public class InputFormatException extends IOException {
    public InputFormatException(String message) {
        super(message);
    }
}
