package unnamed;

import android.net.Uri;

/** A picked or selected gallery item; an image copied into a staging lease keeps the lease and path. */
public final class SelectedMedia {
    public final boolean video;
    public final Uri uri;
    public String leaseId;
    public String path;

    public SelectedMedia(boolean video, Uri uri) {
        this.video = video;
        this.uri = uri;
    }
}
