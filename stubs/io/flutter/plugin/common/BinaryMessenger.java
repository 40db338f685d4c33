// Stand-in for the Flutter embedding: the binary messenger between the platform and Dart.
package io.flutter.plugin.common;

import java.nio.ByteBuffer;

public interface BinaryMessenger {
    /** Sends a message to Dart on a channel; null ends an event stream. */
    void send(String channel, ByteBuffer message);

    /** Sends a message to Dart and hands its answer to {@code callback}. */
    void send(String channel, ByteBuffer message, BinaryReply callback);

    /** Sets, or clears with null, the handler of the messages Dart sends on a channel. */
    void setMessageHandler(String channel, BinaryMessageHandler handler);

    interface BinaryReply {
        void reply(ByteBuffer reply);
    }

    interface BinaryMessageHandler {
        void onMessage(ByteBuffer message, BinaryReply reply);
    }
}
