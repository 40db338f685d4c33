// Stand-in for Sentry Android's io.sentry.android.core.FeedbackShakeIntegration (an AAR): the application, the
// shake detector (its logger, started on the application), the options, whether it is enabled, whether a dialog
// is already up, and the dialog it remembers.
package io.sentry.android.core;

import android.app.Activity;
import android.app.Application;
import io.sentry.ILogger;

public class FeedbackShakeIntegration {
    public final Application application;
    public final Detector shakeDetector = new Detector();
    public final SentryAndroidOptions options;
    public volatile boolean enabled;
    public SentryUserFeedbackDialog dialog;

    public FeedbackShakeIntegration(Application application, SentryAndroidOptions options) {
        this.application = application;
        this.options = options;
    }

    public boolean isDialogShowing(Activity activity) {
        return dialog != null && dialog.isShowing();
    }

    public void setDialog(SentryUserFeedbackDialog dialog) {
        this.dialog = dialog;
    }

    public static final class Detector {
        public ILogger logger;
        public Application started;

        public void start(Application application) {
            started = application;
        }
    }
}
