// Stand-in for a shrunk Sentry Android class (j0; an AAR) that is handed the SDK logger (d).
package io.sentry.android.core;

import io.sentry.ILogger;

public class j0 {
    public volatile ILogger logger;

    public void d(ILogger logger) {
        this.logger = logger;
    }
}
