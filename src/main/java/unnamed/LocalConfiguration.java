package unnamed;

import android.net.Uri;

/** A media item's local configuration (media3 MediaItem.LocalConfiguration): a uri, b MIME type. */
public final class LocalConfiguration {
    public final Uri a;
    public final String b;

    public LocalConfiguration(Uri uri, String mimeType) {
        this.a = uri;
        this.b = mimeType;
    }
}
