package unnamed;

import android.database.ContentObserver;
import android.net.Uri;
import android.os.Handler;

public abstract class ContentChangeObserver extends ContentObserver {
    public final io.flutter.view.AccessibilityBridge arView;
    public final int featureId;

    public ContentChangeObserver(io.flutter.view.AccessibilityBridge arView, int featureId) {
        // new Handler() binds to the constructing thread's looper, so that thread must have one,
        // and onChange runs on it.
        super(new Handler());
        this.arView = arView;
        this.featureId = featureId;
    }

    public abstract boolean isEnabled();

    @Override
    public final void onChange(boolean selfChange, Uri uri) {
        // While arView.isReleased is set, changes are ignored. Otherwise setAccessibilityFeature gets the
        // feature id and the current isEnabled().
        if (!this.arView.isReleased) {
            this.arView.setAccessibilityFeature(this.featureId, isEnabled());
        }
    }

    @Override
    public final void onChange(boolean selfChange) {
        // The older callback forwards with a null URI.
        onChange(selfChange, null);
    }
}
