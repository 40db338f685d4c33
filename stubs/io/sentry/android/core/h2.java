// Stand-in for Sentry Android's user-feedback dialog (shrunk name h2; an AAR): a dialog on the activity.
package io.sentry.android.core;

import android.app.Activity;
import android.app.AlertDialog;

public class h2 extends AlertDialog {
    public h2(Activity activity, Object configuration, Object options) {
        super(activity);
    }
}
