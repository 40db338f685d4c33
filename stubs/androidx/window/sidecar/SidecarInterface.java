// Stand-in for androidx.window.sidecar.SidecarInterface (androidx.window sidecar, AAR-only): the device's
// window-layout service, which reports the display features (folds, hinges) of registered windows.
package androidx.window.sidecar;

import android.os.IBinder;

public interface SidecarInterface {
    void setSidecarCallback(SidecarCallback callback);

    SidecarWindowLayoutInfo getWindowLayoutInfo(IBinder windowToken);

    void onWindowLayoutChangeListenerAdded(IBinder windowToken);

    void onWindowLayoutChangeListenerRemoved(IBinder windowToken);

    interface SidecarCallback {
        void onWindowLayoutChanged(IBinder windowToken, SidecarWindowLayoutInfo info);
    }
}
