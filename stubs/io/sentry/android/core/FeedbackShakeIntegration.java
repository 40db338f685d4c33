// Stand-in for Sentry Android's io.sentry.android.core.FeedbackShakeIntegration (an AAR), under the shrunk
// names the code uses: i the application, j the shake detector (f its logger, b start on the application),
// k the options, l enabled, a(activity) a dialog is already up, d(dialog) remember the dialog.
package io.sentry.android.core;

import android.app.Activity;
import android.app.Application;
import io.sentry.ILogger;

public class FeedbackShakeIntegration {
    public final Application i;
    public final Detector j = new Detector();
    public final SentryAndroidOptions k;
    public volatile boolean l;
    public h2 dialog;

    public FeedbackShakeIntegration(Application application, SentryAndroidOptions options) {
        this.i = application;
        this.k = options;
    }

    public boolean a(Activity activity) {
        return dialog != null && dialog.isShowing();
    }

    public void d(h2 dialog) {
        this.dialog = dialog;
    }

    public static final class Detector {
        public ILogger f;
        public Application started;

        public void b(Application application) {
            started = application;
        }
    }
}
