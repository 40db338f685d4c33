package unnamed;

import java.io.Closeable;

import kotlin.io.CloseableKt;

/**
 * kotlin-stdlib's closeFinally under several names, and the two slot markers of a state flow. (Area
 * members of this grab-bag name are listed in its requests.)
 */
public final class Closeables {
    /** A state flow slot with no waiting collector. */
    public static final Object slotNone = new Object() {
        @Override
        public String toString() {
            return "NONE";
        }
    };

    /** A state flow slot with an update not yet taken by its collector. */
    public static final Object slotPending = new Object() {
        @Override
        public String toString() {
            return "PENDING";
        }
    };

    private Closeables() {
    }

    /**
     * Closes the resource after a block ended with cause (null: normally). A failure to close is added
     * to cause as suppressed; without a cause it is thrown.
     */
    public static void closeFinally(Closeable closeable, Throwable cause) {
        CloseableKt.closeFinally(closeable, cause);
    }

    public static void closeWhileHandling(Closeable closeable, Throwable cause) {
        CloseableKt.closeFinally(closeable, cause);
    }

    public static void closeWithSuppressed(Closeable closeable, Throwable cause) {
        CloseableKt.closeFinally(closeable, cause);
    }
}
