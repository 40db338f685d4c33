package unnamed;

import kotlin.jvm.functions.Function1;

/**
 * A delayed fallback, chosen by kind: 3 presents (invokes the callback with true) when Dart has not
 * answered shouldPresent in time; the callback itself lets only the first answer through.
 */
public final class DelayedRunnable implements Runnable {
    public final int kind;
    public final Function1 callback;

    public DelayedRunnable(int kind, Function1 callback) {
        this.kind = kind;
        this.callback = callback;
    }

    @Override
    public void run() {
        switch (kind) {
            case 3:
                callback.invoke(Boolean.TRUE);
                return;
            default:
                throw new IllegalStateException("DelayedRunnable has no kind " + kind);
        }
    }
}
