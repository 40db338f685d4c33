// Stand-in for Sentry Android's io.sentry.android.core.internal.util.FirstDrawDoneListener: runs
// its callback once, at the first draw of the view's tree.
package io.sentry.android.core.internal.util;

import android.view.View;
import android.view.ViewTreeObserver;

public final class FirstDrawDoneListener implements ViewTreeObserver.OnDrawListener {
    private final View view;
    private Runnable callback;

    public FirstDrawDoneListener(View view, Runnable callback) {
        this.view = view;
        this.callback = callback;
    }

    @Override
    public void onDraw() {
        Runnable run = callback;
        if (run != null) {
            callback = null;
            view.post(run);
        }
    }
}
