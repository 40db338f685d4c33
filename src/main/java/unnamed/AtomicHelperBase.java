package unnamed;

/**
 * The base of AtomicHelperImpl: the AtomicHelper operations call the abstract members below, which
 * AtomicHelperImpl implements. The swap members put the TOMBSTONE marker in place of the listeners or
 * waiters and return what was there.
 */
public abstract class AtomicHelperBase extends AtomicHelper {

    public abstract void putThread(Waiter waiter, Thread thread);

    public abstract void putNext(Waiter waiter, Waiter next);

    public abstract boolean compareAndSetListeners(AbstractFuture future, FutureListener expect, FutureListener update);

    public abstract boolean compareAndSetValue(AbstractFuture future, Object expect, Object update);

    public abstract boolean compareAndSetWaiters(AbstractFuture future, Waiter expect, Waiter update);

    public abstract FutureListener swapListenersForTombstone(AbstractFuture future);

    public abstract Waiter swapWaitersForTombstone(AbstractFuture future);

    @Override
    public final boolean casListeners(AbstractFuture future, FutureListener expect, FutureListener update) {
        return compareAndSetListeners(future, expect, update);
    }

    @Override
    public final boolean casValue(AbstractFuture future, Object expect, Object update) {
        return compareAndSetValue(future, expect, update);
    }

    @Override
    public final boolean casWaiters(AbstractFuture future, Waiter expect, Waiter update) {
        return compareAndSetWaiters(future, expect, update);
    }

    @Override
    public final void setWaiterNext(Waiter waiter, Waiter next) {
        putNext(waiter, next);
    }

    @Override
    public final void setWaiterThread(Waiter waiter, Thread thread) {
        putThread(waiter, thread);
    }
}
