// Stand-in for Sentry Android's SentryUserFeedbackDialog (an AAR): a dialog on the activity.
package io.sentry.android.core;

import android.app.Activity;
import android.app.AlertDialog;

public class SentryUserFeedbackDialog extends AlertDialog {
    public SentryUserFeedbackDialog(Activity activity, Object configuration, Object options) {
        super(activity);
    }
}
