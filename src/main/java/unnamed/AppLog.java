package unnamed;

import android.util.Log;

/** A log wrapper. */
public final class AppLog {
    private AppLog() {
    }

    /** Logs an error with its exception. */
    public static void error(String tag, String message, Throwable error) {
        Log.e(tag, message, error);
    }
}
