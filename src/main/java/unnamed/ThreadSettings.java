package unnamed;

import android.os.StrictMode;

/** Priority and StrictMode policy applied to a thread before its task (DispatchTask kind 28). */
public final class ThreadSettings {
    public final int priority;
    public final StrictMode.ThreadPolicy threadPolicy;

    public ThreadSettings(int priority, StrictMode.ThreadPolicy threadPolicy) {
        this.priority = priority;
        this.threadPolicy = threadPolicy;
    }
}
