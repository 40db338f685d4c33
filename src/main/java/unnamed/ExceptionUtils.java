package unnamed;

import java.io.IOException;

/** Reading a HEIF container failed. */
public class ExceptionUtils extends IOException {
    public ExceptionUtils(String message) {
        super(message);
    }
}
