package unnamed;

import java.nio.ByteBuffer;

/** A sample read from a SampleStream (media3 DecoderInputBuffer): flag 4 = end of stream, 1 = key frame. */
public class DecoderInputBuffer {
    public int flags;
    public long timeUs;
    public boolean waitingForKeys;
    public ByteBuffer data;

    public boolean hasFlag(int flag) {
        return (flags & flag) == flag;
    }

    public void clear() {
        flags = 0;
        timeUs = 0;
        waitingForKeys = false;
        if (data != null) {
            data.clear();
        }
    }
}
