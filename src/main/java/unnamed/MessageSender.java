package unnamed;

import io.flutter.plugin.common.BinaryMessenger;

import java.nio.ByteBuffer;

/** The binary messenger as the engine's facade names its calls (PluginDelegate over a MessageBridge). */
public interface MessageSender {
    /** Sets, or clears with null, the handler of a channel. */
    void setHandler(String channel, BinaryMessenger.BinaryMessageHandler handler);

    void sendBuffer(String channel, ByteBuffer buffer);

    void sendBufferWithCallback(String channel, ByteBuffer buffer, BinaryMessenger.BinaryReply reply);

    /** Sets the handler of a channel, to run on the given queue. */
    void setHandler(String channel, BinaryMessenger.BinaryMessageHandler handler, TaskQueue queue);

    TaskQueue makeBackgroundTaskQueue(TaskQueueOptions options);

    /** A queue that channel handlers may run on. */
    interface TaskQueue {
    }

    /** How a TaskQueue runs its tasks: serially (true) or concurrently. */
    final class TaskQueueOptions {
        public final boolean serial;

        public TaskQueueOptions(boolean serial) {
            this.serial = serial;
        }
    }
}
