package unnamed;

/** FCM's analytics event log. */
public final class CommonUtils {
    private CommonUtils() {
    }

    /** FCM's analytics event (e.g. "_no", notification opened); without Firebase Analytics here it is only logged. */
    public static void logEvent(String name, android.os.Bundle params) {
        android.util.Log.d("FirebaseMessaging", "Logging to scion event=" + name + " params=" + params);
    }
}
