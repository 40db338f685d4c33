// Stand-in for Sentry Android's io.sentry.android.core.EnvelopeFileObserverIntegration: watches the outbox
// directory for envelopes; startLock is its lock, isClosed whether it is closed, startOutboxSender(...) starts
// watching a path.
package io.sentry.android.core;

import io.sentry.IScopes;
import io.sentry.SentryOptions;
import io.sentry.util.AutoClosableReentrantLock;

public final class EnvelopeFileObserverIntegration {
    public final AutoClosableReentrantLock startLock = new AutoClosableReentrantLock();
    public boolean isClosed;
    public String observedPath;

    public void startOutboxSender(IScopes scopes, SentryOptions options, String path) {
        observedPath = path;
    }
}
