// Stand-in for com.google.firebase.FirebaseApp (AAR-only), under the code's name: the default app of the
// process, configured when the app has the google_app_id resource that google-services would generate, or
// when the runner or a test supplies the id (applicationId).
package unnamed;

import android.content.Context;

public final class FirebaseAppInstance {
    private static FirebaseAppInstance defaultApp;
    /** The app id used when the app has no google_app_id resource (set by the runner or tests). */
    public static volatile String applicationId;
    public final Context context;

    private FirebaseAppInstance(Context context) {
        this.context = context;
    }

    /** Initialises the default app once and returns its application id, or null when not configured. */
    public static synchronized String getOptions(Context context) {
        Context app = context.getApplicationContext();
        if (defaultApp == null || defaultApp.context != app) {
            defaultApp = new FirebaseAppInstance(app);
        }
        int id = app.getResources().getIdentifier("google_app_id", "string", app.getPackageName());
        return id != 0 ? app.getString(id) : applicationId;
    }

    public static synchronized FirebaseAppInstance getDefault() {
        if (defaultApp == null) {
            throw new IllegalStateException("Default FirebaseApp is not initialized in this process.");
        }
        return defaultApp;
    }
}
