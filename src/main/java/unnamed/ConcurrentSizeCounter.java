/*
 * Holds a volatile int size with a shared field updater, so callers can change it atomically
 * without an AtomicInteger.
 */
package unnamed;

import java.util.concurrent.atomic.AtomicIntegerFieldUpdater;

public class ConcurrentSizeCounter {
    private volatile int _size$volatile;
    public static final AtomicIntegerFieldUpdater sizeUpdater =
            AtomicIntegerFieldUpdater.newUpdater(ConcurrentSizeCounter.class, "_size$volatile");
}
