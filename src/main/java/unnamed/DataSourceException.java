package unnamed;

import java.io.IOException;

/** The data source failed to deliver bytes. */
public class DataSourceException extends IOException {
    public DataSourceException(String message) {
        super(message);
    }
}
