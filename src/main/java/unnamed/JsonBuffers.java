package unnamed;

import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;

/** Text messages of the Flutter JSON codecs as UTF-8 byte buffers. */
public final class JsonBuffers {
    private JsonBuffers() {
    }

    /** The text as UTF-8 in a new direct buffer, ready to read (position 0, limit the byte count). */
    public static ByteBuffer encode(String text) {
        byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        ByteBuffer buffer = ByteBuffer.allocateDirect(bytes.length);
        buffer.put(bytes);
        buffer.flip();
        return buffer;
    }

    /** The remaining bytes of the buffer read as UTF-8 text (the buffer's position moves to its limit). */
    public static String decode(ByteBuffer buffer) {
        int length = buffer.remaining();
        if (buffer.hasArray()) {
            String text = new String(buffer.array(), buffer.arrayOffset() + buffer.position(), length, StandardCharsets.UTF_8);
            buffer.position(buffer.limit());
            return text;
        }
        byte[] bytes = new byte[length];
        buffer.get(bytes);
        return new String(bytes, StandardCharsets.UTF_8);
    }
}
