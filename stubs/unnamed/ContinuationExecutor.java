// Stand-in for a Play services / Firebase executor handed to Task continuations (AAR-only). Kind 1 runs each
// continuation at once on the thread that completes the task (a direct executor).
package unnamed;

import java.util.concurrent.Executor;

public final class ContinuationExecutor implements Executor {
    public final int kind;

    public ContinuationExecutor(int kind) {
        this.kind = kind;
    }

    @Override
    public void execute(Runnable command) {
        if (kind != 1) {
            throw new IllegalStateException("ContinuationExecutor has no kind " + kind);
        }
        command.run();
    }
}
