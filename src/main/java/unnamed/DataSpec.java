package unnamed;

import android.net.Uri;

/** What a data source is asked to open (a DataSpec): the URI, the start position and the length (-1: to the end). */
public final class DataSpec {
    public final Uri uri;
    public final long position;
    public final long length;

    public DataSpec(Uri uri, long position, long length) {
        this.uri = uri;
        this.position = position;
        this.length = length;
    }
}
