package unnamed;

import android.graphics.Insets;

/** Small Insets helper. */
public final class Thumbnails {
    private Thumbnails() {
    }

    /** Insets with only the given bottom edge (where the IME sits). */
    public static Insets toOffset(int bottom) {
        return Insets.of(0, 0, 0, bottom);
    }

    /** The media store's thumbnail of an item, at most {@code size} (ContentResolver.loadThumbnail). */
    public static android.graphics.Bitmap load(android.content.ContentResolver resolver, android.net.Uri uri, android.util.Size size) {
        try {
            return resolver.loadThumbnail(uri, size, null);
        } catch (java.io.IOException e) {
            throw new java.io.UncheckedIOException(e);
        }
    }
}
