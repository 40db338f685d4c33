package unnamed;

import java.io.IOException;

/** A store's file cannot be read back (androidx.datastore CorruptionException). */
public class DataCorruptionException extends IOException {
    public DataCorruptionException(String message, Throwable cause) {
        super(message, cause);
    }
}
