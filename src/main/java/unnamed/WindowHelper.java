/*
 * Sets whether a window's content is laid out clear of the system bars, using the platform call on
 * API 30+ and system UI visibility flags below that.
 */
package unnamed;

import android.os.Build;
import android.view.View;
import android.view.Window;

/** androidx WindowCompat.setDecorFitsSystemWindows: whether the window's content avoids the system bars. */
public final class WindowHelper {
    private WindowHelper() {
    }

    public static void setDecorFitsSystemWindows(Window window, boolean decorFitsSystemWindows) {
        if (Build.VERSION.SDK_INT >= 30) {
            window.setDecorFitsSystemWindows(decorFitsSystemWindows);
            return;
        }
        View decorView = window.getDecorView();
        int flags = decorView.getSystemUiVisibility();
        // Before API 30, the three layout flags are cleared to keep content out from under the
        // bars and set to draw under them; other visibility bits are kept.
        int layoutFlags = View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
        decorView.setSystemUiVisibility(decorFitsSystemWindows ? flags & ~layoutFlags : flags | layoutFlags);
    }
}
