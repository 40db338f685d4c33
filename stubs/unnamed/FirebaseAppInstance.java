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
    /** FirebaseOptions: the application id getOptions last resolved. */
    public final Options options = new Options();
    public final String name = "[DEFAULT]";
    /** Firebase components by type; none are registered here (e.g. no analytics connector). */
    public final java.util.Map<Class, Object> components = new java.util.HashMap<>();

    public static final class Options {
        public String applicationId;
    }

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
        defaultApp.options.applicationId = id != 0 ? app.getString(id) : applicationId;
        return defaultApp.options.applicationId;
    }

    public static FirebaseAppInstance getInstance() {
        return getDefault();
    }

    /** The default app is never deleted here. */
    public void checkNotDeleted() {
    }

    public static synchronized FirebaseAppInstance getDefault() {
        if (defaultApp == null) {
            throw new IllegalStateException("Default FirebaseApp is not initialized in this process.");
        }
        return defaultApp;
    }
}
