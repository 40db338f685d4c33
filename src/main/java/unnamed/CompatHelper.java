package unnamed;

import java.io.Closeable;

import kotlin.io.CloseableKt;

/**
 * A grab-bag name: kotlin-stdlib's closeFinally is called on it, and PluginDelegate.startForResult takes
 * a CompatHelper as its result callback (that role belongs to PluginDelegate's owner, see requests).
 */
public interface CompatHelper {
    /** Closes the resource after a block ended with cause (null: normally), keeping cause first. */
    static void closeFinally(Closeable closeable, Throwable cause) {
        CloseableKt.closeFinally(closeable, cause);
    }
}
