package unnamed;

/**
 * A grab-bag shrunk name: its static members are kotlin-stdlib helpers (d0 = setOf, m = checkRadix); as a
 * type it is the base of AtomicHelperImpl, which implements the abstract members below that the AtomicHelper methods call.
 */
public abstract class fa extends AtomicHelper {

    // The AbstractFuture atomic helper under its shrunk names (AtomicHelperImpl): V setWaiterThread, U setWaiterNext,
    // d/e/f compare-and-set of listeners/value/waiters, y/z swap listeners/waiters for their TOMBSTONE.
    public abstract void V(Waiter waiter, Thread thread);

    public abstract void U(Waiter waiter, Waiter next);

    public abstract boolean d(AbstractFuture future, FutureListener expect, FutureListener update);

    public abstract boolean e(AbstractFuture future, Object expect, Object update);

    public abstract boolean f(AbstractFuture future, Waiter expect, Waiter update);

    public abstract FutureListener y(AbstractFuture future);

    public abstract Waiter z(AbstractFuture future);

    @Override
    public final boolean casListeners(AbstractFuture future, FutureListener expect, FutureListener update) {
        return d(future, expect, update);
    }

    @Override
    public final boolean casValue(AbstractFuture future, Object expect, Object update) {
        return e(future, expect, update);
    }

    @Override
    public final boolean casWaiters(AbstractFuture future, Waiter expect, Waiter update) {
        return f(future, expect, update);
    }

    @Override
    public final void setWaiterNext(Waiter waiter, Waiter next) {
        U(waiter, next);
    }

    @Override
    public final void setWaiterThread(Waiter waiter, Thread thread) {
        V(waiter, thread);
    }

}
