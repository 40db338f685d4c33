// Stand-in for Sentry's io.sentry.ShutdownHookIntegration: the Runtime and the hook thread that flushes on exit.
package io.sentry;

public class ShutdownHookIntegration {
    public final Runtime runtime;
    public final Thread thread;

    public ShutdownHookIntegration(Runtime runtime, Thread thread) {
        this.runtime = runtime;
        this.thread = thread;
    }
}
