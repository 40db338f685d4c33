// Stand-in for Firebase Messaging's Metadata (AAR-only): package facts sent with FCM requests.
package unnamed;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

public final class PackageMetadata {
    private final Context context;
    /**
     * Nothing here sets it, so it stays 0; Firebase's Metadata reads it from the Play services
     * package version.
     */
    public int gmsVersionCode;
    public Object appVersionCode;
    public Object appVersionName;

    public PackageMetadata(Context context) {
        this.context = context;
    }

    public PackageInfo getPackageInfo(String packageName) {
        try {
            return context.getPackageManager().getPackageInfo(packageName, 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    public synchronized String getAppVersionCode() {
        if (appVersionCode == null) {
            loadAppVersion();
        }
        return (String) appVersionCode;
    }

    public synchronized void loadAppVersion() {
        PackageInfo info = getPackageInfo(context.getPackageName());
        if (info != null) {
            appVersionCode = Integer.toString(info.versionCode);
            appVersionName = info.versionName;
        }
    }
}
