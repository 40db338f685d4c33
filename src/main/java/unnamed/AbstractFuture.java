/*
 * Holds one completion result that many threads can wait on or subscribe to. value moves once from
 * null to a non-null object through casValue, and complete must run afterwards to release waiters
 * and listeners. Waiters and listeners are lock-free stacks whose heads are swapped for a
 * TOMBSTONE on completion, so a later add sees it and acts at once instead of joining the stack.
 * All field updates go through the shared ATOMIC_HELPER.
 */
package unnamed;

import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Executor;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;
import java.util.concurrent.locks.LockSupport;

/**
 * A future completed once (Guava AbstractFuture): value is null until done, then the result (NULL for a null
 * result) or a Failure. Completion wakes the threads waiting in get and runs the listeners in the order added.
 */
public abstract class AbstractFuture implements Future {
    /**
     * Lets a null result be stored while value == null still means not done; get maps it back to
     * null.
     */
    public static final Object NULL = new Object();
    public static final AtomicHelper ATOMIC_HELPER = new SynchronizedAtomicHelper();

    public volatile Object value;
    public volatile FutureListener listeners;
    /**
     * Heads of stacks; each becomes TOMBSTONE once complete has taken it.
     */
    public volatile Waiter waiters;

    /** A failed outcome. */
    public static final class Failure {
        public final Throwable exception;

        public Failure(Throwable exception) {
            this.exception = exception;
        }
    }

    /** Runs task on executor once this future is done (at once if it already is). */
    public void addListener(Runnable task, Executor executor) {
        FutureListener node = new FutureListener(task, executor);
        FutureListener old = listeners;
        // Pushes the node while the stack is open; a failed CAS rereads the head and retries.
        // Seeing TOMBSTONE means the future is done, so the task runs on the executor at once.
        while (old != FutureListener.TOMBSTONE) {
            node.next = old;
            if (ATOMIC_HELPER.casListeners(this, old, node)) {
                return;
            }
            old = listeners;
        }
        executor.execute(task);
    }

    /** Wakes the waiters and runs the listeners of a future whose value was just set. */
    public static void complete(AbstractFuture future) {
        Waiter waiter;
        // Swapping in TOMBSTONE, retried on contention, stops later waiters from pushing; they
        // find value already set instead.
        do {
            waiter = future.waiters;
        } while (!ATOMIC_HELPER.casWaiters(future, waiter, Waiter.TOMBSTONE));
        for (; waiter != null; waiter = waiter.next) {
            Thread thread = waiter.thread;
            // A null thread is skipped because a timed-out or interrupted get cleared its own
            // node.
            if (thread != null) {
                ATOMIC_HELPER.setWaiterThread(waiter, null);
                LockSupport.unpark(thread);
            }
        }
        FutureListener head;
        do {
            head = future.listeners;
        } while (!ATOMIC_HELPER.casListeners(future, head, FutureListener.TOMBSTONE));
        // The stack holds listeners newest first, so reversing it runs them in the order they were
        // added, e.g. pushes A, B, C sit as C, B, A and run as A, B, C.
        FutureListener reversed = null;
        while (head != null) {
            FutureListener next = head.next;
            head.next = reversed;
            reversed = head;
            head = next;
        }
        for (; reversed != null; reversed = reversed.next) {
            reversed.executor.execute(reversed.task);
        }
    }

    @Override
    public boolean cancel(boolean mayInterruptIfRunning) {
        // Succeeds only while value is still null, so only the first completion wins and later
        // cancels return false.
        if (ATOMIC_HELPER.casValue(this, null, new Failure(new CancellationException("Future.cancel() was called.")))) {
            complete(this);
            return true;
        }
        return false;
    }

    @Override
    public boolean isCancelled() {
        Object v = value;
        return v instanceof Failure && ((Failure) v).exception instanceof CancellationException;
    }

    @Override
    public boolean isDone() {
        return value != null;
    }

    @Override
    public Object get() throws InterruptedException, ExecutionException {
        try {
            // The timed get caps the wait at Long.MAX_VALUE / 2 ns, so a timeout here is wrapped
            // rather than declared.
            return get(Long.MAX_VALUE, TimeUnit.NANOSECONDS);
        } catch (TimeoutException e) {
            throw new IllegalStateException(e);
        }
    }

    @Override
    public Object get(long timeout, TimeUnit unit) throws InterruptedException, ExecutionException, TimeoutException {
        // The cap keeps nanoTime() plus the timeout from overflowing into a deadline in the past.
        long deadline = System.nanoTime() + Math.min(unit.toNanos(timeout), Long.MAX_VALUE / 2);
        if (value == null) {
            Waiter node = new Waiter(Thread.currentThread());
            Waiter old = waiters;
            // Registers the way addListener does. If TOMBSTONE is seen, the future has just
            // completed and the loop below finds value set.
            while (old != Waiter.TOMBSTONE) {
                ATOMIC_HELPER.setWaiterNext(node, old);
                if (ATOMIC_HELPER.casWaiters(this, old, node)) {
                    break;
                }
                old = waiters;
            }
            while (value == null) {
                long left = deadline - System.nanoTime();
                if (left <= 0) {
                    ATOMIC_HELPER.setWaiterThread(node, null);
                    throw new TimeoutException();
                }
                // parkNanos can return early or spuriously, so the loop rechecks value and the
                // time left.
                LockSupport.parkNanos(this, left);
                // Thread.interrupted clears the interrupt flag before InterruptedException is
                // thrown.
                if (Thread.interrupted()) {
                    ATOMIC_HELPER.setWaiterThread(node, null);
                    throw new InterruptedException();
                }
            }
        }
        Object v = value;
        // A cancellation is rethrown as is; any other failure is wrapped in ExecutionException.
        if (v instanceof Failure) {
            Throwable exception = ((Failure) v).exception;
            if (exception instanceof CancellationException) {
                throw (CancellationException) exception;
            }
            throw new ExecutionException(exception);
        }
        return v == NULL ? null : v;
    }
}
