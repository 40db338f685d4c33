/*
 * Gives an AbstractFuture's listeners, value and waiters fields compare-and-set and swap
 * operations by locking on the future itself rather than using atomic field instructions. Every
 * compare or swap on one future holds that future's monitor, so they exclude each other, and each
 * compares by reference identity, not equals. putThread and putNext are plain, unlocked writes to
 * a Waiter.
 */
package unnamed;

public final class AtomicHelperImpl extends AtomicHelperBase {
    /**
     * A plain field write with no lock.
     */
    @Override
    public final void putThread(Waiter waiter, Thread newValue) {
        waiter.thread = newValue;
    }

    @Override
    public final void putNext(Waiter waiter, Waiter newValue) {
        waiter.next = newValue;
    }

    /**
     * Succeeds only if the current listeners is the very object passed as expect; an equal but
     * distinct object fails and leaves the field unchanged.
     */
    @Override
    public final boolean compareAndSetListeners(AbstractFuture future, FutureListener expect, FutureListener update) {
        synchronized (future) {
            if (future.listeners != expect) {
                return false;
            }
            future.listeners = update;
            return true;
        }
    }

    @Override
    public final boolean compareAndSetValue(AbstractFuture future, Object expect, Object update) {
        synchronized (future) {
            if (future.value != expect) {
                return false;
            }
            future.value = update;
            return true;
        }
    }

    @Override
    public final boolean compareAndSetWaiters(AbstractFuture future, Waiter expect, Waiter update) {
        synchronized (future) {
            if (future.waiters != expect) {
                return false;
            }
            future.waiters = update;
            return true;
        }
    }

    /**
     * The previous value is read and replaced inside one lock, so of two racing callers only one
     * gets the old list and the other gets FutureListener.TOMBSTONE.
     */
    @Override
    public final FutureListener swapListenersForTombstone(AbstractFuture future) {
        FutureListener listeners;
        synchronized (future) {
            listeners = future.listeners;
            // Swaps in the FutureListener.TOMBSTONE marker and returns the previous value, so later calls get FutureListener.TOMBSTONE
            // itself.
            if (listeners != FutureListener.TOMBSTONE) {
                future.listeners = FutureListener.TOMBSTONE;
            }
        }
        return listeners;
    }

    @Override
    public final Waiter swapWaitersForTombstone(AbstractFuture future) {
        Waiter waiters;
        synchronized (future) {
            waiters = future.waiters;
            // Same as swapListenersForTombstone, with Waiter.TOMBSTONE as the marker.
            if (waiters != Waiter.TOMBSTONE) {
                future.waiters = Waiter.TOMBSTONE;
            }
        }
        return waiters;
    }
}
