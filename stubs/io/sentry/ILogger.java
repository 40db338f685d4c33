// Stand-in for Sentry's io.sentry.ILogger, under the shrunk method name the code calls (l = log with a
// throwable, d = log without). Sentry's Android SDK is not on this build's class path.
package io.sentry;

public interface ILogger {
    void l(SentryLevel level, String message, Throwable throwable);

    void d(SentryLevel level, String message);
}
