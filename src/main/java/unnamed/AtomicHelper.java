/*
 * Abstract compare-and-set operations and plain writes on a future's value, listener and waiter
 * fields, through which AbstractFuture makes its field updates.
 */
package unnamed;

/** Atomic updates of an AbstractFuture's fields (Guava AbstractFuture.AtomicHelper). */
public abstract class AtomicHelper {
    /**
     * Callers retry in a loop whenever a cas returns false.
     */
    public abstract boolean casListeners(AbstractFuture future, FutureListener expect, FutureListener update);

    public abstract boolean casValue(AbstractFuture future, Object expect, Object update);

    public abstract boolean casWaiters(AbstractFuture future, Waiter expect, Waiter update);

    public abstract void setWaiterNext(Waiter waiter, Waiter next);

    public abstract void setWaiterThread(Waiter waiter, Thread thread);
}
