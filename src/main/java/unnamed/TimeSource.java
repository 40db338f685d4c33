package unnamed;

import android.os.SystemClock;

/** A monotonic clock (milliseconds since boot). */
public final class TimeSource {
    public long now() {
        return SystemClock.elapsedRealtime();
    }
}
