/*
 * Serves a byte array held in memory to Android media APIs as a MediaDataSource, which reads by
 * absolute position and reports the array length as its size.
 */
package unnamed;

import android.media.MediaDataSource;

public final class ByteArrayMediaDataSource extends MediaDataSource {

    public final byte[] data;

    public ByteArrayMediaDataSource(byte[] data) {
        this.data = data;
    }

    @Override
    public final int readAt(long position, byte[] buffer, int offset, int size) {
        if (position >= data.length) return -1;
        // A read past the end is cut short: length 10, position 8, size 5 copies 2 bytes and
        // returns 2.
        if (position + size > data.length) size = (int) (data.length - position);
        System.arraycopy(data, (int) position, buffer, offset, size);
        return size;
    }

    @Override
    public final long getSize() {
        return data.length;
    }

    @Override
    public final void close() {
    }
}
