package unnamed;

import java.io.File;
import java.util.NoSuchElementException;

/**
 * A grab-bag name: its static logMessage reports a row that is gone (as ErrorReporter.report). Its
 * instances (new BundleMapper(int), apply(Object)) belong to other areas, see requests.
 */
public class BundleMapper {

    /** Throws NoSuchElementException(prefix + id + suffix), e.g. "event 12 is gone". */
    public static void logMessage(String prefix, Object id, String suffix) {
        throw new NoSuchElementException(prefix + id + suffix);
    }

    /** A folder that could not be made: throws IllegalStateException(message + dir) (kotlin's check). */
    public static void reportFailure(File dir, String message) {
        throw new IllegalStateException(message + dir);
    }
}
