package unnamed;

import java.util.concurrent.Executor;

/** Owns the executor that frame-processing errors are handed to, and the listener that receives them there. */
public final class ErrorListenerExecutor {
    public final Executor backgroundExecutor;
    public final Listener listener;

    public ErrorListenerExecutor(Executor backgroundExecutor, Listener listener) {
        this.backgroundExecutor = backgroundExecutor;
        this.listener = listener;
    }
}
