package unnamed;

import java.util.concurrent.Executor;

/** Runs tasks on the executor it was given. */
public final class ExecutorTaskRunner implements Executor {
    public final Executor executor;

    public ExecutorTaskRunner(Executor executor) {
        this.executor = executor;
    }

    @Override
    public void execute(Runnable command) {
        executor.execute(command);
    }
}
