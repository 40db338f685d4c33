package unnamed;

import android.os.ParcelFileDescriptor;

/** An original file opened from a token: its descriptor, identity and length. */
public final class OpenFile {
    public final ParcelFileDescriptor descriptor;
    public final String identity;
    public final long length;

    public OpenFile(ParcelFileDescriptor descriptor, String identity, long length) {
        this.descriptor = descriptor;
        this.identity = identity;
        this.length = length;
    }
}
