package unnamed;

import android.util.Log;

/** A log wrapper. */
public final class PlayerLog {
    private PlayerLog() {
    }

    /** Logs a warning. */
    public static void w(String tag, String message) {
        Log.w(tag, message);
    }
}
