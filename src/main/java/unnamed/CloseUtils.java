package unnamed;

import java.io.Closeable;

import kotlin.io.CloseableKt;

/** kotlin-stdlib's closeFinally under another name. */
public final class CloseUtils {
    private CloseUtils() {
    }

    /** Closes the resource after a block ended with cause (null: normally), keeping cause first. */
    public static void closeFinally(Closeable closeable, Throwable cause) {
        CloseableKt.closeFinally(closeable, cause);
    }
}
