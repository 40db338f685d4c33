// Stand-in for a Sentry Android class (an AAR) that is handed the SDK logger.
package io.sentry.android.core;

import io.sentry.ILogger;

public class LoggerHolder {
    public volatile ILogger logger;

    public void setLogger(ILogger logger) {
        this.logger = logger;
    }
}
