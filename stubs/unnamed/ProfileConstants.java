// Stand-in for Play services' cloud-messaging Rpc (AAR-only): sends FCM requests to Google Play services.
// This host has no Play services, so every request fails as it does on such a device.
package unnamed;

import android.content.Context;
import android.os.Bundle;
import java.io.IOException;

public final class ProfileConstants {
    /** PendingIntent flags of the app-identity intent sent along (FLAG_IMMUTABLE). */
    public static int flags = 67108864;
    public final Context context;
    public final GmsMetadata gmsMetadata;

    public ProfileConstants(Context context) {
        this.context = context;
        this.gmsMetadata = new GmsMetadata(context);
    }

    public Response sendViaService(Bundle data) {
        Response failed = new Response();
        failed.setException(new IOException("MISSING_INSTANCEID_SERVICE"));
        return failed;
    }
}
