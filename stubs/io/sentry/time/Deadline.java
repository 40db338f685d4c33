// Stand-in for a Sentry time helper: the time a duration from now, by a clock.
package io.sentry.time;

import java.util.concurrent.TimeUnit;
import java.util.function.LongSupplier;

public final class Deadline {
    private Deadline() {
    }

    public static long fromNow(LongSupplier clockMillis, long duration, TimeUnit unit) {
        return clockMillis.getAsLong() + unit.toMillis(duration);
    }
}
