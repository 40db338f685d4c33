// Stand-in for Sentry's io.sentry.ISentryExecutorService (the SDK's background executor): close waits up to the
// timeout. Sentry is not on this build's class path.
package io.sentry;

public interface ISentryExecutorService {
    void close(long timeoutMillis);
}
