// Stand-in for Play services' completion-listener entry (AAR-only), under the code's name: runs the
// listener with the completed task on the listener's executor.
package unnamed;

import java.util.concurrent.Executor;

public final class ExecutorTask {
    private final Executor executor;
    private final Receiver listener;

    public ExecutorTask(Executor executor, Receiver listener) {
        this.executor = executor;
        this.listener = listener;
    }

    void onComplete(PendingTask task) {
        executor.execute(() -> listener.onRegistrationResult(task));
    }
}
