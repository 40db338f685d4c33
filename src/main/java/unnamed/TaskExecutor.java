package unnamed;

import java.util.ArrayDeque;
import java.util.concurrent.ExecutorService;

/**
 * Runs queued tasks one at a time on its executor; once flushRequested is set and nothing waits, the
 * idle task runs.
 */
public final class TaskExecutor {
    public final int maxPending;
    public final ExecutorService executor;
    public final ArrayDeque<Runnable> pendingTasks = new ArrayDeque<>();
    public volatile boolean flushRequested;
    public IdleTask idleTask;

    public TaskExecutor(int maxPending, ExecutorService executor) {
        this.maxPending = maxPending;
        this.executor = executor;
    }

    /** Hands the oldest waiting task to the executor. */
    public synchronized void runNext() {
        Runnable next = pendingTasks.poll();
        if (next != null) {
            executor.execute(next);
        }
    }
}
