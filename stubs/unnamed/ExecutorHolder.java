// Stand-in for Play services' TaskExecutors.MAIN_THREAD (AAR-only), under the code's name.
package unnamed;

import android.os.Handler;
import android.os.Looper;
import java.util.concurrent.Executor;

public final class ExecutorHolder {
    public static final Executor executor = new Handler(Looper.getMainLooper())::post;

    private ExecutorHolder() {
    }
}
