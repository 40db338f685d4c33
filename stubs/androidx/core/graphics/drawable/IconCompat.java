// Stand-in for androidx.core (AAR-only): IconCompat for bitmap icons. Type 1 is a bitmap, type 5 an adaptive
// bitmap; b holds the bitmap; h(Context) gives the platform Icon.
package androidx.core.graphics.drawable;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Icon;

public class IconCompat {
    public final int a;
    public Object b;

    public IconCompat(int type) {
        this.a = type;
    }

    /** createWithBitmap. */
    public static IconCompat a(Bitmap bitmap) {
        IconCompat icon = new IconCompat(1);
        icon.b = bitmap;
        return icon;
    }

    /** toIcon. */
    public Icon h(Context context) {
        switch (a) {
            case 1:
                return Icon.createWithBitmap((Bitmap) b);
            case 5:
                return Icon.createWithAdaptiveBitmap((Bitmap) b);
            default:
                throw new IllegalArgumentException("Unknown type " + a);
        }
    }
}
