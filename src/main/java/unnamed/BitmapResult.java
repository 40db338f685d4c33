/*
 * Immutable holder pairing a Bitmap with a Transform and a Payload, exposed as public final
 * fields.
 */
package unnamed;

import android.graphics.Bitmap;

public final class BitmapResult {
    public final Bitmap bitmap;
    public final Transform metadata;
    public final Payload extra;

    public BitmapResult(Bitmap bitmap, Transform metadata, Payload extra) {
        this.bitmap = bitmap;
        this.metadata = metadata;
        this.extra = extra;
    }
}
