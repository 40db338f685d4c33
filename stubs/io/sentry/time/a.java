// Stand-in for a shrunk Sentry time helper (io.sentry.time.a): the time a duration from now, by a clock.
package io.sentry.time;

import java.util.concurrent.TimeUnit;
import java.util.function.LongSupplier;

public final class a {
    private a() {
    }

    public static long a(LongSupplier clockMillis, long duration, TimeUnit unit) {
        return clockMillis.getAsLong() + unit.toMillis(duration);
    }
}
