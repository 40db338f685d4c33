/*
 * A Continuation with two behaviours chosen by mode. THROWING (mode 0) rejects both resumeWith and
 * getContext with IllegalStateException, and toString reports that it is already complete. DEFAULT
 * (mode 1), like any non-zero mode, silently ignores resumption and reports EmptyCoroutineContext.
 */
package unnamed;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.CoroutineContext;
import kotlin.coroutines.EmptyCoroutineContext;

public final class EmptyContinuation implements Continuation {

    public static final EmptyContinuation DEFAULT;
    public static final EmptyContinuation THROWING;

    public final int mode;

    public EmptyContinuation(final int mode) {
        this.mode = mode;
    }

    private final void ignore(final Object result) {

    }

    @Override
    public String toString() {
        switch (this.mode) {
            case 0:
                return "This continuation is already complete";
            default:
                // Non-zero modes fall back to Object's class-and-hash form.
                return super.toString();
        }
    }

    @Override
    public void resumeWith(java.lang.Object result) {
        switch (this.mode) {
            case 0:
                throw new IllegalStateException("This continuation is already complete");
            default:
                return;
        }
    }

    @Override
    public CoroutineContext getContext() {
        switch (this.mode) {
            case 0:
                throw new IllegalStateException("This continuation is already complete");
            default:
                return EmptyCoroutineContext.INSTANCE;
        }
    }

    static {
        THROWING = new EmptyContinuation(0);
        DEFAULT = new EmptyContinuation(1);
    }
}
