package unnamed;

import java.io.IOException;

/** A data-source failure with its kind (media3 DataSourceException: message, cause, reason). */
public class DataSourceError extends IOException {
    public final int type;

    public DataSourceError(String message, Throwable cause, int type) {
        super(message, cause);
        this.type = type;
    }
}
