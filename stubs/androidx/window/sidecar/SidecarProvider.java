// Stand-in for androidx.window.sidecar.SidecarProvider (androidx.window sidecar, AAR-only): the device's
// sidecar. A device without one (the default) throws UnsupportedOperationException for the version and gives
// no implementation; tests and the runner install one with install().
package androidx.window.sidecar;

import android.content.Context;

public final class SidecarProvider {
    private static volatile String apiVersion;
    private static volatile SidecarInterface device;

    private SidecarProvider() {
    }

    public static void install(String version, SidecarInterface sidecar) {
        apiVersion = version;
        device = sidecar;
    }

    public static String getApiVersion() {
        if (device == null) {
            throw new UnsupportedOperationException("no sidecar on this device");
        }
        return apiVersion;
    }

    public static SidecarInterface getSidecarImpl(Context context) {
        return device;
    }
}
