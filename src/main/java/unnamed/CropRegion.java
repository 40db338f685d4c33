/*
 * Holds a rectangle with a width and height, stored as given without checks.
 */
package unnamed;

import android.graphics.Rect;

public final class CropRegion {
    public final Rect bounds;
    public final int height;
    public final int width;

    public CropRegion(Rect bounds, int width, int height) {
        this.bounds = bounds;
        this.width = width;
        this.height = height;
    }
}
