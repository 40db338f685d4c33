package unnamed;

import java.nio.ByteBuffer;

/** One AV1 OBU for HeaderReader: its type (6 frame, 3 frame header) and payload. */
public final class HeaderInput {
    public final int format;
    public final ByteBuffer buffer;

    public HeaderInput(int format, ByteBuffer buffer) {
        this.format = format;
        this.buffer = buffer;
    }
}
