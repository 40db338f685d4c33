// Stand-in for Sentry's io.sentry.SentryOptions (the SDK's configuration): the members the app reads.
package io.sentry;

public class SentryOptions {
    public long shutdownTimeoutMillis = 2000;
    public long flushTimeoutMillis = 15000;
    public ILogger logger;
}
