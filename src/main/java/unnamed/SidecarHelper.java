/*
 * Reads the window sidecar's API version and parses it, or yields null when it is empty or the
 * sidecar is unavailable. Also obtains the sidecar implementation for the application context.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;

import androidx.window.sidecar.SidecarInterface;
import androidx.window.sidecar.SidecarProvider;

public abstract class SidecarHelper {
    public static VersionInfo getSidecarVersion() {
        try {
            String apiVersion = SidecarProvider.getApiVersion();
            if (!TextUtils.isEmpty(apiVersion)) {
                return ModuleScheduler.parseVersion(apiVersion);
            }
            return null;
        } catch (NoClassDefFoundError | UnsupportedOperationException unused) {
            return null;
        }
    }

    public static SidecarInterface getSidecarInterface(Context context) {
        // getClass serves as a null check, throwing before the provider is called.
        context.getClass();
        return SidecarProvider.getSidecarImpl(context.getApplicationContext());
    }
}
