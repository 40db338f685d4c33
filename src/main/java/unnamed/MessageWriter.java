package unnamed;

import java.io.IOException;

/** Writes a message's fields through a writer adapter (protobuf Schema.writeTo). */
public interface MessageWriter {
    void writeTo(ProtoMessage message, Object adapter) throws IOException;
}
