/*
 * Reports content changes for one accessibility feature to an AccessibilityBridge, taking the
 * current state from the subclass's isEnabled(). Both onChange overloads end in the same path.
 */
package unnamed;

import android.database.ContentObserver;
import android.net.Uri;
import android.os.Handler;

public abstract class ContentChangeObserver extends ContentObserver {
    public final io.flutter.view.AccessibilityBridge accessibilityBridge;
    public final int featureId;

    public ContentChangeObserver(io.flutter.view.AccessibilityBridge accessibilityBridge, int featureId) {
        // new Handler() binds to the looper of the constructing thread, so change callbacks arrive
        // on that thread.
        super(new Handler());
        this.accessibilityBridge = accessibilityBridge;
        this.featureId = featureId;
    }

    public abstract boolean isEnabled();

    @Override
    public final void onChange(boolean selfChange, Uri uri) {
        // Once the bridge is released, changes are ignored. Otherwise the bridge records the
        // feature id with the current isEnabled().
        if (!this.accessibilityBridge.isReleased) {
            this.accessibilityBridge.setAccessibilityFeature(this.featureId, isEnabled());
        }
    }

    @Override
    public final void onChange(boolean selfChange) {
        onChange(selfChange, null);
    }
}
