package unnamed;

import java.util.Map;

/** Work posted to the main thread, chosen by kind: 2 sends an event map to the push plugin's event stream. */
public final class MainThreadDispatch implements Runnable {
    public final int kind;
    public final Object value;

    public MainThreadDispatch(int kind, Object value) {
        this.kind = kind;
        this.value = value;
    }

    @Override
    public void run() {
        switch (kind) {
            case 2: {
                NotificationPushPlugin plugin = NotificationHelper.listener;
                if (plugin != null) {
                    plugin.sendEvent((Map) value);
                }
                return;
            }
            default:
                throw new IllegalStateException("MainThreadDispatch has no kind " + kind);
        }
    }
}
