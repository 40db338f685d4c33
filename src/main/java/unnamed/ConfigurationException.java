package unnamed;

import java.io.IOException;

/** A media component rejected its configuration. */
public class ConfigurationException extends IOException {
    public ConfigurationException(String message) {
        super(message);
    }
}
