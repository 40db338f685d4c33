// Stand-in for Sentry Android's io.sentry.android.core.ActivityLifecycleIntegration (an AAR), under the shrunk
// name of its lambda the code calls (l: finish the two spans that are still open).
package io.sentry.android.core;

import io.sentry.ISpan;

public class ActivityLifecycleIntegration {
    public static void l(ISpan first, ISpan second) {
        for (ISpan span : new ISpan[]{first, second}) {
            if (span != null && !span.isFinished()) {
                span.finish();
            }
        }
    }
}
