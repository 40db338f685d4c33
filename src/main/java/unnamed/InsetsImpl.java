package unnamed;

import android.graphics.Insets;
import android.view.View;
import android.view.WindowInsets;

/**
 * The platform side of an InsetsCompat (WindowInsetsCompat.Impl20): the platform insets, the root view's
 * visible insets, the system UI visibility; the overridden, stable and root insets copied in by builders.
 */
public class InsetsImpl {
    public final InsetsCompat host;
    public final WindowInsets platformInsets;
    public Insets rootViewVisibleInsets;
    public int systemUiVisibility;
    public InsetsCompat rootWindowInsets;
    public Insets[] overriddenInsets;
    public Insets stableInsets;

    public InsetsImpl(InsetsCompat host, WindowInsets insets) {
        this.host = host;
        this.platformInsets = insets;
    }

    /** The insets with the display cutout consumed; without cutout support they stay as they are. */
    public InsetsCompat consumeDisplayCutout() {
        return host;
    }

    /** The display cutout; null without cutout support. */
    public DisplayCutoutCompat getDisplayCutout() {
        return null;
    }

    public void setRootWindowInsets(InsetsCompat rootWindowInsets) {
        this.rootWindowInsets = rootWindowInsets;
    }

    public void setRootViewData(Insets visibleInsets) {
        this.rootViewVisibleInsets = visibleInsets;
    }

    public void setOverriddenInsets(Insets[] overriddenInsets) {
        this.overriddenInsets = overriddenInsets;
    }

    public void setStableInsets(Insets stableInsets) {
        this.stableInsets = stableInsets;
    }

    /** Whether two system UI visibilities hide the same bars (fullscreen, hidden navigation). */
    public static boolean systemBarsEqual(int first, int second) {
        int bars = View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
        return (first & bars) == (second & bars);
    }
}
