/*
 * Holds one reference, starting null, readable and writable atomically across threads.
 */
package unnamed;

import java.util.concurrent.atomic.AtomicReference;

public final class PendingValueHolder {
    public final AtomicReference value = new AtomicReference(null);
}
