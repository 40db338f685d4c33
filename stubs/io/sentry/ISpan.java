// Stand-in for Sentry's io.sentry.ISpan (a performance span): the members the code uses.
package io.sentry;

public interface ISpan {
    boolean isFinished();

    void finish();
}
