package unnamed;

import java.util.concurrent.Executor;

/** Work run once a TaskExecutor has nothing left: start() hands it to its executor. */
public final class IdleTask {
    public final Executor executor;
    public final Runnable work;

    public IdleTask(Executor executor, Runnable work) {
        this.executor = executor;
        this.work = work;
    }

    public void start() {
        executor.execute(work);
    }
}
