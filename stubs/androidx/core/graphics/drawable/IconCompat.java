// Stand-in for androidx.core (AAR-only): IconCompat for bitmap icons. Type 1 is a bitmap, type 5 an adaptive
// bitmap; mObj1 holds the bitmap; toIcon(Context) gives the platform Icon.
package androidx.core.graphics.drawable;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Icon;

public class IconCompat {
    public final int mType;
    public Object mObj1;

    public IconCompat(int type) {
        this.mType = type;
    }

    public static IconCompat createWithBitmap(Bitmap bitmap) {
        IconCompat icon = new IconCompat(1);
        icon.mObj1 = bitmap;
        return icon;
    }

    public Icon toIcon(Context context) {
        switch (mType) {
            case 1:
                return Icon.createWithBitmap((Bitmap) mObj1);
            case 5:
                return Icon.createWithAdaptiveBitmap((Bitmap) mObj1);
            default:
                throw new IllegalArgumentException("Unknown type " + mType);
        }
    }
}
