/*
 * A shared, stateless cancellation handler that ignores the cause; use INSTANCE rather than new
 * instances.
 */
package unnamed;

import java.util.concurrent.CancellationException;

/** A cancellation handler that does nothing. */
public final class NoOpHandler implements CancellationHandler {
    public static final NoOpHandler INSTANCE = new NoOpHandler();

    @Override
    public void onCancel(CancellationException cause) {
    }

    @Override
    public String toString() {
        return "NoOpHandler";
    }
}
