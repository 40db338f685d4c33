// Stand-in for a shrunk Sentry SDK class (k2) whose options the code reads when closing the executor.
package io.sentry;

public class k2 {
    public final SentryOptions options;

    public k2(SentryOptions options) {
        this.options = options;
    }
}
