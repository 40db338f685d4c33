// Stand-in for Sentry's io.sentry.Scopes: the options the code reads when closing the executor.
package io.sentry;

public class Scopes {
    public final SentryOptions options;

    public Scopes(SentryOptions options) {
        this.options = options;
    }
}
