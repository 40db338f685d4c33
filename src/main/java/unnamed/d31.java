package unnamed;

import android.util.Log;

import kotlin.jdk7.AutoCloseableKt;

/**
 * Generic helpers under a shrunk name: j = kotlin's AutoCloseable.closeFinally, c0 = a warning log.
 * (Area members of this name are listed in its requests.)
 */
public final class d31 {
    private d31() {
    }

    /** Closes the resource after a block ended with cause (null: normally), keeping cause first. */
    public static void j(AutoCloseable closeable, Throwable cause) {
        AutoCloseableKt.closeFinally(closeable, cause);
    }

    /** Logs a warning. */
    public static void c0(String tag, String message) {
        Log.w(tag, message);
    }
}
