package unnamed;

import java.io.Closeable;

import kotlin.io.CloseableKt;

/**
 * Holds kotlin-stdlib's closeFinally, which the cursor-reading code calls when a block ends.
 */
public interface CompatHelper {
    /** Closes the resource after a block ended with cause (null: normally), keeping cause first. */
    static void closeFinally(Closeable closeable, Throwable cause) {
        CloseableKt.closeFinally(closeable, cause);
    }
}
