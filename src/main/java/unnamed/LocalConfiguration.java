package unnamed;

import android.net.Uri;

/** A media item's local configuration (media3 MediaItem.LocalConfiguration): its uri and MIME type. */
public final class LocalConfiguration {
    public final Uri uri;
    public final String mimeType;

    public LocalConfiguration(Uri uri, String mimeType) {
        this.uri = uri;
        this.mimeType = mimeType;
    }
}
