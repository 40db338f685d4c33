/*
 * Wraps a platform DisplayCutout and reads each of its four safe insets through CompatApiHelper,
 * with one static call per side.
 */
package unnamed;

import android.view.DisplayCutout;

/** A display cutout (androidx.core DisplayCutoutCompat): its safe insets. */
public final class DisplayCutoutCompat {
    /**
     * This is the cutout that every getter passes on. The constructor stores it exactly as given.
     */
    public final DisplayCutout cutout;

    public DisplayCutoutCompat(DisplayCutout cutout) {
        this.cutout = cutout;
    }

    public int getSafeInsetTop() {
        return CompatApiHelper.getSafeInsetTop(cutout);
    }

    public int getSafeInsetBottom() {
        return CompatApiHelper.getSafeInsetBottom(cutout);
    }

    public int getSafeInsetLeft() {
        return CompatApiHelper.getSafeInsetLeft(cutout);
    }

    public int getSafeInsetRight() {
        return CompatApiHelper.getSafeInsetRight(cutout);
    }
}
