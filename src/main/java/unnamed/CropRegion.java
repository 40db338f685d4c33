package unnamed;

import android.graphics.Rect;

/**
 * A rectangle kept together with a separate width and height. The constructor takes width before
 * height.
 */
public final class CropRegion {
    public final Rect bounds;
    public final int height;
    public final int width;

    public CropRegion(Rect rect, int i, int i2) {
        this.bounds = rect;
        this.width = i;
        this.height = i2;
    }
}
