package unnamed;

import android.net.Uri;

/** What a data source is asked to open (a DataSpec): the URI, the start position and the length (-1: to the end). */
public final class DataSpec {
    public final Uri a;
    public final long e;
    public final long f;

    public DataSpec(Uri uri, long position, long length) {
        this.a = uri;
        this.e = position;
        this.f = length;
    }
}
