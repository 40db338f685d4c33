package unnamed;

import java.io.IOException;

/** A media component could not be initialised. */
public class InitializationException extends IOException {
    public InitializationException(String message) {
        super(message);
    }
}
