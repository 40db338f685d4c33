package unnamed;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;

/** The executor that runs a task on the main thread's looper (Firebase UiExecutor). */
public enum UiExecutor implements Executor {
    INSTANCE;

    /**
     * One handler shared by all callers.
     */
    public static final Handler mainHandler = new Handler(Looper.getMainLooper());

    @Override
    public void execute(Runnable runnable) {
        // Always posted to the main looper, never run inline, even when called on the main thread.
        mainHandler.post(runnable);
    }
}
