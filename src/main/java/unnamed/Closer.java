package unnamed;

import java.io.Closeable;

import kotlin.io.CloseableKt;

/** kotlin-stdlib's closeFinally under another name. */
public final class Closer {
    private Closer() {
    }

    /** Closes the resource after a block ended with cause (null: normally), keeping cause first. */
    public static void closeSuppressed(Closeable closeable, Throwable cause) {
        CloseableKt.closeFinally(closeable, cause);
    }
}
