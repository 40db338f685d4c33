package unnamed;

import java.util.concurrent.Executor;

/** Owns the executor that frame-processing errors are handed to. */
public final class Executor3 {
    public final Executor backgroundExecutor;

    public Executor3(Executor backgroundExecutor) {
        this.backgroundExecutor = backgroundExecutor;
    }
}
