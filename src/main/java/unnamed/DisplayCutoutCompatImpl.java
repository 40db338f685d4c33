package unnamed;

import android.view.DisplayCutout;
import android.view.WindowInsets;

import java.util.Objects;

public class DisplayCutoutCompatImpl extends InsetsImpl {

    public DisplayCutoutCompatImpl(InsetsCompat insetsCompat, WindowInsets windowInsets) {
        super(insetsCompat, windowInsets);
    }

    @Override
    public InsetsCompat a() {
        // Returns new insets with the cutout consumed, not this object changed.
        return InsetsCompat.fromWindowInsets(null, c.consumeDisplayCutout());
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof DisplayCutoutCompatImpl)) {
            return false;
        }
        DisplayCutoutCompatImpl consumer = (DisplayCutoutCompatImpl) obj;
        // Equal only when the insets, g and h all match; hashCode uses c alone, which stays
        // consistent.
        return Objects.equals(c, consumer.c) && Objects.equals(g, consumer.g) && InsetsImpl.systemBarsEqual(this.h, consumer.h);
    }

    @Override
    public DisplayCutoutCompat g() {
        DisplayCutout displayCutout = c.getDisplayCutout();
        // There is no cutout, so null is returned.
        if (displayCutout != null) {
            return new DisplayCutoutCompat(displayCutout);
        }
        return null;
    }

    @Override
    public int hashCode() {
        return c.hashCode();
    }
}
