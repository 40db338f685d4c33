// Stand-in for Sentry Android's io.sentry.android.core.ActivityLifecycleIntegration (an AAR): the step the code
// calls that finishes the two spans that are still open.
package io.sentry.android.core;

import io.sentry.ISpan;

public class ActivityLifecycleIntegration {
    public static void finishOpenSpans(ISpan first, ISpan second) {
        for (ISpan span : new ISpan[]{first, second}) {
            if (span != null && !span.isFinished()) {
                span.finish();
            }
        }
    }
}
