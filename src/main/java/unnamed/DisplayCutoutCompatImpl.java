/*
 * InsetsImpl variant that reads the display cutout from the platform WindowInsets and can return
 * insets with the cutout consumed.
 */
package unnamed;

import android.view.DisplayCutout;
import android.view.WindowInsets;

import java.util.Objects;

public class DisplayCutoutCompatImpl extends InsetsImpl {

    public DisplayCutoutCompatImpl(InsetsCompat insetsCompat, WindowInsets windowInsets) {
        super(insetsCompat, windowInsets);
    }

    @Override
    public InsetsCompat consumeDisplayCutout() {
        // Builds a new InsetsCompat from the platform insets with the cutout consumed, passing
        // null in place of a view. This object is left unchanged.
        return InsetsCompat.fromWindowInsets(null, platformInsets.consumeDisplayCutout());
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof DisplayCutoutCompatImpl)) {
            return false;
        }
        DisplayCutoutCompatImpl other = (DisplayCutoutCompatImpl) obj;
        // Equal only when the platform insets, the root view's visible insets and the system UI
        // visibility all match; hashCode uses the platform insets alone, which stays consistent.
        return Objects.equals(platformInsets, other.platformInsets) && Objects.equals(rootViewVisibleInsets, other.rootViewVisibleInsets) && InsetsImpl.systemBarsEqual(this.systemUiVisibility, other.systemUiVisibility);
    }

    @Override
    public DisplayCutoutCompat getDisplayCutout() {
        // When the platform reports no cutout the result is null rather than an empty wrapper.
        DisplayCutout displayCutout = platformInsets.getDisplayCutout();
        if (displayCutout != null) {
            return new DisplayCutoutCompat(displayCutout);
        }
        return null;
    }

    @Override
    public int hashCode() {
        return platformInsets.hashCode();
    }
}
