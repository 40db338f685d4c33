package unnamed;

import android.net.Uri;

/** A piece of media to play (media3 MediaItem): its id and location. */
public final class MediaItem {
    public final String mediaId;
    public final Uri uri;

    public MediaItem(String mediaId, Uri uri) {
        this.mediaId = mediaId;
        this.uri = uri;
    }
}
