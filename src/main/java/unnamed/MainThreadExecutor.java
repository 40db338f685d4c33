package unnamed;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;
import java.util.concurrent.RejectedExecutionException;

/**
 * Its target depends on kind. The no-argument constructor uses kind 2 with a Handler built from the
 * main looper.
 */
public final class MainThreadExecutor implements Executor {
    // 0: posts to a Handler, 1: hands wrapped tasks to an Executor, otherwise posts to the main looper.
    public final int kind;
    public final Object target;

    public MainThreadExecutor() {
        this.kind = 2;
        this.target = new Handler(Looper.getMainLooper());
    }

    public MainThreadExecutor(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void execute(Runnable command) {
        switch (this.kind) {
            case 0:
                command.getClass();
                // Handler.post returns false when the looper is quitting, and the task is then
                // rejected rather than silently dropped.
                if (((Handler) this.target).post(command)) {
                    return;
                }
                throw new RejectedExecutionException(this.target + " is shutting down");
            case 1:
                // Kind 1 wraps the command in MainThreadTask before handing it on.
                Runnable function = new MainThreadTask(command, 0);
                Executor executor = (Executor) this.target;
                executor.execute(function);
                return;
            default: {
                ((Handler) this.target).post(command);
                return;
            }
        }
    }
}
