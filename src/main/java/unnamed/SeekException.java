package unnamed;

import java.io.IOException;

/** A seek could not be carried out on the input. */
public class SeekException extends IOException {
    public SeekException(String message) {
        super(message);
    }
}
