// Stand-in for Sentry Android's io.sentry.android.core.EnvelopeFileObserverIntegration (shrunk members): watches
// the outbox directory for envelopes; l is its lock, k whether it is closed, a(...) starts watching a path.
package io.sentry.android.core;

import io.sentry.IScopes;
import io.sentry.SentryOptions;
import io.sentry.util.AutoClosableReentrantLock;

public final class EnvelopeFileObserverIntegration {
    public final AutoClosableReentrantLock l = new AutoClosableReentrantLock();
    public boolean k;
    public String observedPath;

    public void a(IScopes scopes, SentryOptions options, String path) {
        observedPath = path;
    }
}
