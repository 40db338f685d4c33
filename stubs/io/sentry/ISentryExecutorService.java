// Stand-in for Sentry's io.sentry.ISentryExecutorService (the SDK's background executor), under the shrunk
// method name the code calls (a = close, waiting up to the timeout). Sentry is not on this build's class path.
package io.sentry;

public interface ISentryExecutorService {
    void a(long timeoutMillis);
}
