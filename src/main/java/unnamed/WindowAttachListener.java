package unnamed;

import android.app.Activity;
import android.view.View;

/** Registers an activity's window with the sidecar backend once its decor view is attached (and has a token). */
public final class WindowAttachListener implements View.OnAttachStateChangeListener {
    public final ClientCandidate backend;
    public final Activity activity;

    public WindowAttachListener(ClientCandidate backend, Activity activity) {
        this.backend = backend;
        this.activity = activity;
    }

    @Override
    public void onViewAttachedToWindow(View view) {
        view.removeOnAttachStateChangeListener(this);
        backend.registerWindow(activity.getWindow().getAttributes().token, activity);
    }

    @Override
    public void onViewDetachedFromWindow(View view) {
    }
}
