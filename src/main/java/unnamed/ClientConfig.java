package unnamed;

import android.content.Context;

/** What a transport client is created with: context, monotonic clock, wall clock, schema version, and whether it is a test client. */
public final class ClientConfig {
    public final Context context;
    public final TimeSource clock;
    public final WallClock wallClock;
    public final int version;
    public final boolean test;

    public ClientConfig(Context context, TimeSource clock, WallClock wallClock, int version, boolean test) {
        this.context = context;
        this.clock = clock;
        this.wallClock = wallClock;
        this.version = version;
        this.test = test;
    }
}
