package unnamed;

import android.net.Uri;

/** A media item's local configuration (media3 MediaItem.LocalConfiguration, shrunk name): a uri, b MIME type. */
public final class nk0 {
    public final Uri a;
    public final String b;

    public nk0(Uri uri, String mimeType) {
        this.a = uri;
        this.b = mimeType;
    }
}
