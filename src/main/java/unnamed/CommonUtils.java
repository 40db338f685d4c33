package unnamed;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.List;

import kotlin.collections.CollectionsKt;
import kotlin.io.ByteStreamsKt;

/** Generic helpers called under this name (kotlin-stdlib's listOf and copyTo, FCM's event log). */
public final class CommonUtils {
    private CommonUtils() {
    }

    /** A read-only list of the one element. */
    public static <T> List<T> listOf(T element) {
        return CollectionsKt.listOf(element);
    }

    /** Copies the whole input to the output with a buffer of the given size; returns the byte count. */
    public static long copyStream(InputStream input, OutputStream output, int bufferSize) throws IOException {
        return ByteStreamsKt.copyTo(input, output, bufferSize);
    }

    /** FCM's analytics event (e.g. "_no", notification opened); without Firebase Analytics here it is only logged. */
    public static void logEvent(String name, android.os.Bundle params) {
        android.util.Log.d("FirebaseMessaging", "Logging to scion event=" + name + " params=" + params);
    }
}
