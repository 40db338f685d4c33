package unnamed;

import android.app.Activity;
import android.view.Window;

/**
 * Flutter's platform-plugin state for one activity: the system UI visibility flags to apply, whether
 * edge-to-edge mode is on, and the last system overlay style.
 */
public final class SystemUiHolder {
    public final Object activity;
    public boolean edgeToEdge;
    public int systemUiFlags = 1280;
    public Object overlayCallback;

    public SystemUiHolder(Activity activity) {
        this.activity = activity;
    }

    /** Applies the flags to the decor view, then the last overlay style again. */
    public void updateSystemUi() {
        ((Activity) activity).getWindow().getDecorView().setSystemUiVisibility(systemUiFlags);
        if (overlayCallback != null) {
            applyCallback((SystemUiCallback) overlayCallback);
        }
    }

    /** Applies an overlay style (bar colours given in it) and keeps it as the last one. */
    public void applyCallback(SystemUiCallback style) {
        Window window = ((Activity) activity).getWindow();
        if (style.statusBarColor != null) {
            window.setStatusBarColor(style.statusBarColor);
        }
        if (style.navigationBarColor != null) {
            window.setNavigationBarColor(style.navigationBarColor);
        }
        overlayCallback = style;
    }
}
