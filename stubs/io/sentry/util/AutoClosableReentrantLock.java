// Stand-in for Sentry's io.sentry.util.AutoClosableReentrantLock: a lock taken with acquire() and released by
// close().
package io.sentry.util;

import java.util.concurrent.locks.ReentrantLock;

public final class AutoClosableReentrantLock extends ReentrantLock implements AutoCloseable {
    public AutoClosableReentrantLock acquire() {
        lock();
        return this;
    }

    @Override
    public void close() {
        unlock();
    }
}
