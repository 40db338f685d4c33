package unnamed;

import io.flutter.plugin.common.BinaryMessenger;

import java.nio.ByteBuffer;

/** The engine-side messenger a MessengerHandle facade forwards to (Flutter's DartMessenger). */
public interface MessageBridge {
    void setHandler(String channel, BinaryMessenger.BinaryMessageHandler handler, MessageSender.TaskQueue queue);

    void send(String channel, ByteBuffer message, BinaryMessenger.BinaryReply reply);

    MessageSender.TaskQueue createQueue(MessageSender.TaskQueueOptions options);
}
