// Stand-in for Sentry's io.sentry.HostnameCache, under the shrunk field names the code uses (b: the host name,
// c: when it expires, a_2: the clock, d: a refresh is running).
package io.sentry;

import java.util.concurrent.atomic.AtomicBoolean;
import java.util.function.LongSupplier;

public class HostnameCache {
    public volatile String b;
    public volatile long c;
    public final LongSupplier a_2;
    public final AtomicBoolean d = new AtomicBoolean();

    public HostnameCache(LongSupplier clock) {
        this.a_2 = clock;
    }
}
