package unnamed;

import io.flutter.plugin.common.BinaryMessenger;

import java.nio.ByteBuffer;

/** A BinaryMessenger whose calls go through a MessageSender's methods (the engine's messenger facade). */
public interface MessengerHandle extends BinaryMessenger, MessageSender {
    @Override
    default void send(String channel, ByteBuffer message) {
        sendBuffer(channel, message);
    }

    @Override
    default void send(String channel, ByteBuffer message, BinaryReply callback) {
        sendBufferWithCallback(channel, message, callback);
    }

    @Override
    default void setMessageHandler(String channel, BinaryMessageHandler handler) {
        setHandler(channel, handler);
    }
}
