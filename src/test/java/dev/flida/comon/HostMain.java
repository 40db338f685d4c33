/*
 * Runs HostRunner through JUnit, prints each failure's stack trace to standard error and exits
 * with status 0 on success, 1 otherwise.
 */
package dev.flida.comon;

import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.notification.Failure;

/** Starts the host runner under Robolectric (the README's run command). */
public final class HostMain {
    private HostMain() {
    }

    public static void main(String[] args) {
        Result result = new JUnitCore().run(HostRunner.class);
        for (Failure failure : result.getFailures()) {
            System.err.println(failure.getTrace());
        }
        System.exit(result.wasSuccessful() ? 0 : 1);
    }
}
