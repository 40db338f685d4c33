// Stand-in for Sentry's io.sentry.ShutdownHookIntegration, under the shrunk field names the code reads (i: the
// Runtime, j: the hook thread that flushes on exit).
package io.sentry;

public class ShutdownHookIntegration {
    public final Runtime i;
    public final Thread j;

    public ShutdownHookIntegration(Runtime runtime, Thread hook) {
        this.i = runtime;
        this.j = hook;
    }
}
