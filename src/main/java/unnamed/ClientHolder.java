package unnamed;

import android.app.Activity;

/** The sidecar backend's callback: a new layout of an activity's window goes to that activity's listeners. */
public final class ClientHolder {
    public final ActivityWindowTracker tracker;

    public ClientHolder(ActivityWindowTracker tracker) {
        this.tracker = tracker;
    }

    public void onWindowLayoutChanged(Activity activity, WindowLayoutInfo info) {
        for (Object item : tracker.listeners) {
            ListenerEntry entry = (ListenerEntry) item;
            if (entry.activity.equals(activity)) {
                entry.accept(info);
            }
        }
    }
}
