// Stand-in for Sentry's io.sentry.HostnameCache: the host name, when it expires, the clock and whether a refresh
// is running.
package io.sentry;

import java.util.concurrent.atomic.AtomicBoolean;
import java.util.function.LongSupplier;

public class HostnameCache {
    public volatile String hostname;
    public volatile long expirationTimestamp;
    public final LongSupplier clock;
    public final AtomicBoolean updateRunning = new AtomicBoolean();

    public HostnameCache(LongSupplier clock) {
        this.clock = clock;
    }
}
