package unnamed;

/**
 * Each compare-and-set runs under the future's monitor and succeeds only if the field still holds
 * expect, compared by identity.
 */
public final class AtomicHelperImpl extends fa {
    @Override
    public final void V(w waiter, Thread newValue) {
        // Plain writes, done without the lock.
        waiter.a = newValue;
    }

    @Override
    public final void U(w waiter, w newValue) {
        waiter.b = newValue;
    }

    @Override
    public final boolean d(x future, m expect, m update) {
        synchronized (future) {
            if (future.j_2 != expect) {
                return false;
            }
            future.j_2 = update;
            return true;
        }
    }

    @Override
    public final boolean e(x future, Object expect, Object update) {
        synchronized (future) {
            if (future.i != expect) {
                return false;
            }
            future.i = update;
            return true;
        }
    }

    @Override
    public final boolean f(x future, w expect, w update) {
        synchronized (future) {
            if (future.k != expect) {
                return false;
            }
            future.k = update;
            return true;
        }
    }

    @Override
    public final m y(x future) {
        m listeners;
        synchronized (future) {
            listeners = future.j_2;
            // Swaps in the m.d marker and returns the previous value, so later calls get m.d
            // itself.
            if (listeners != m.d) {
                future.j_2 = m.d;
            }
        }
        return listeners;
    }

    @Override
    public final w z(x future) {
        w waiters;
        synchronized (future) {
            waiters = future.k;
            // Same as y, with w.c as the marker.
            if (waiters != w.c) {
                future.k = w.c;
            }
        }
        return waiters;
    }
}
