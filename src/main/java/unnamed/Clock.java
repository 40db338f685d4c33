package unnamed;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

/** The player's time source and handler factory (media3 Clock); DEFAULT uses the system clocks. */
public class Clock {
    public static final Clock DEFAULT = new Clock();

    public long elapsedRealtime() {
        return SystemClock.elapsedRealtime();
    }

    public long nanoTime() {
        return System.nanoTime();
    }

    /** A handler on looper that hands messages to callback (null: the handler's own handling). */
    public Handler setLooper(Looper looper, Handler.Callback callback) {
        return new Handler(looper, callback);
    }
}
