// Stand-in for Firebase Messaging's conversion tracking (MessagingAnalytics' user property + re-engagement event
// through the analytics connector, AAR-only): only reached when an AnalyticsBridge component is registered.
package unnamed;

import android.util.Log;

public final class ConversionTracking {
    private ConversionTracking() {}

    public static void track() {
        Log.d("FirebaseMessaging", "conversion tracked (_ln, _cmp)");
    }
}
