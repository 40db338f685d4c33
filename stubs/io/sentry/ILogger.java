// Stand-in for Sentry's io.sentry.ILogger: log with a throwable, or with format arguments. Sentry's Android SDK
// is not on this build's class path.
package io.sentry;

public interface ILogger {
    void log(SentryLevel level, String message, Throwable throwable);

    void log(SentryLevel level, String message, Object... args);
}
