/*
 * Future completed from outside. set and setException each swap the value from null exactly once,
 * so only the first completion returns true and later calls return false.
 */
package unnamed;

public final class SettableFuture extends AbstractFuture {
    public final boolean set(Object value) {
        if (value == null) {
            // Null is stored as the NULL sentinel, because a null slot is what marks the future as
            // unfinished.
            value = NULL;
        }
        if (ATOMIC_HELPER.casValue(this, null, value)) {
            AbstractFuture.complete(this);
            return true;
        }
        return false;
    }

    public final boolean setException(Throwable throwable) {
        Failure failure = new Failure(throwable);
        if (ATOMIC_HELPER.casValue(this, null, failure)) {
            AbstractFuture.complete(this);
            return true;
        }
        return false;
    }
}
