// Stand-in for Play services' cloud-messaging Metadata (AAR-only): what the installed Google Play services offer.
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

public final class GmsMetadata {
    private final Context context;

    public GmsMetadata(Context context) {
        this.context = context;
    }

    /** Version code of com.google.android.gms, or -1 when it is not installed. */
    public int getVersionCode() {
        try {
            return context.getPackageManager().getPackageInfo("com.google.android.gms", 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return -1;
        }
    }

    /** 1 when Play services has the registration service, 2 when only its receiver, 0 when neither. */
    public int getServiceType() {
        PackageManager pm = context.getPackageManager();
        Intent register = new Intent("com.google.android.c2dm.intent.REGISTER").setPackage("com.google.android.gms");
        if (!pm.queryIntentServices(register, 0).isEmpty()) {
            return 1;
        }
        return pm.queryBroadcastReceivers(register, 0).isEmpty() ? 0 : 2;
    }
}
