/*
 * Bridges the device sidecar to one ClientHolder. windows maps each registered window token to its
 * activity, and the sidecar callback set in setCallback reports only tokens still in that map.
 * registerWindow also reports the current layout at once, but only if a callback is already set.
 * unregisterActivity removes every token belonging to the activity.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.os.IBinder;

import androidx.window.sidecar.SidecarInterface;
import androidx.window.sidecar.SidecarProvider;
import androidx.window.sidecar.SidecarWindowLayoutInfo;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The window-layout backend over the device's sidecar (androidx.window SidecarCompat): registered windows
 * report their display features to the callback as a WindowLayoutInfo.
 */
public final class ClientCandidate {
    public final SidecarInterface sidecar;
    public final Map<IBinder, Activity> windows = new LinkedHashMap<>();
    public ClientHolder callback;

    public ClientCandidate(Context context) {
        // Null when the device has no sidecar. isSupported reports this, while the other methods
        // dereference it, so callers check isSupported first.
        this.sidecar = SidecarProvider.getSidecarImpl(context.getApplicationContext());
    }

    public boolean isSupported() {
        return sidecar != null;
    }

    public void setCallback(ClientHolder callback) {
        this.callback = callback;
        sidecar.setSidecarCallback((token, info) -> {
            Activity activity = windows.get(token);
            if (activity != null) {
                callback.onWindowLayoutChanged(activity, toLayout(info));
            }
        });
    }

    /** Starts listening to the window and reports its current layout at once. */
    public void registerWindow(IBinder token, Activity activity) {
        windows.put(token, activity);
        sidecar.onWindowLayoutChangeListenerAdded(token);
        if (callback != null) {
            callback.onWindowLayoutChanged(activity, toLayout(sidecar.getWindowLayoutInfo(token)));
        }
    }

    public void unregisterActivity(Activity activity) {
        // Iterates over a copy so that entries can be removed from windows inside the loop.
        for (Map.Entry<IBinder, Activity> window : new ArrayList<>(windows.entrySet())) {
            if (window.getValue().equals(activity)) {
                windows.remove(window.getKey());
                sidecar.onWindowLayoutChangeListenerRemoved(window.getKey());
            }
        }
    }

    private static WindowLayoutInfo toLayout(SidecarWindowLayoutInfo info) {
        // A null info becomes an empty feature list.
        return new WindowLayoutInfo(info == null ? new ArrayList() : new ArrayList(info.displayFeatures));
    }
}
