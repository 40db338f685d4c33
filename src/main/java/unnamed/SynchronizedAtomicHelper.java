/*
 * AtomicHelper whose compare-and-set methods lock on the future itself. Each checks a field by
 * reference and writes update only when the field still holds expect, returning whether it wrote.
 */
package unnamed;

public final class SynchronizedAtomicHelper extends AtomicHelper {
    @Override
    public final boolean casListeners(AbstractFuture future, FutureListener expect, FutureListener update) {
        synchronized (future) {
            // Compares with !=, so an equal but distinct object counts as a mismatch.
            if (future.listeners != expect) {
                return false;
            }
            future.listeners = update;
            return true;
        }
    }

    @Override
    public final boolean casValue(AbstractFuture future, Object expect, Object update) {
        synchronized (future) {
            if (future.value != expect) {
                return false;
            }
            future.value = update;
            return true;
        }
    }

    @Override
    public final boolean casWaiters(AbstractFuture future, Waiter expect, Waiter update) {
        synchronized (future) {
            if (future.waiters != expect) {
                return false;
            }
            future.waiters = update;
            return true;
        }
    }

    /**
     * Unlike the compare-and-set methods, the two waiter setters write plainly without locking.
     */
    @Override
    public final void setWaiterNext(Waiter waiter, Waiter next) {
        waiter.next = next;
    }

    @Override
    public final void setWaiterThread(Waiter waiter, Thread thread) {
        waiter.thread = thread;
    }
}
