package unnamed;

import android.content.Context;

import java.util.concurrent.Executor;

/** A window-layout backend (androidx.window WindowBackend): listeners get a window's layout on their executor. */
public interface HealthClient {
    void addListener(Context context, Executor executor, WindowInfoConsumer consumer);

    void removeListener(WindowInfoConsumer consumer);
}
