// Stand-in for the Flutter embedding: the engine's messenger. Messages from Dart are handled on the main
// thread by the channel's handler; messages to Dart go to the Dart side that the host sets (the host runner
// plays Dart). Messages sent before it is set are kept and delivered when it is, as Flutter's channel buffers
// keep them.
package io.flutter.embedding.engine.dart;

import android.os.Handler;
import android.os.Looper;
import io.flutter.plugin.common.BinaryMessenger;
import java.nio.ByteBuffer;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class DartMessenger implements BinaryMessenger, unnamed.PluginBinaryMessenger, unnamed.MessageBridge {
    /** The Dart side: receives what the platform sends, and answers through {@code reply} (null: none). */
    public interface DartSide {
        void onPlatformMessage(String channel, ByteBuffer message, BinaryReply reply);
    }

    private final Map<String, BinaryMessageHandler> handlers = new ConcurrentHashMap<>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private volatile DartSide dartSide;
    private final java.util.Queue<Runnable> early = new java.util.concurrent.ConcurrentLinkedQueue<>();

    public void setDartSide(DartSide dartSide) {
        this.dartSide = dartSide;
        for (Runnable message; (message = early.poll()) != null; ) {
            message.run();
        }
    }

    @Override
    public void send(String channel, ByteBuffer message) {
        send(channel, message, null);
    }

    @Override
    public void send(String channel, ByteBuffer message, BinaryReply callback) {
        DartSide side = dartSide;
        if (side == null) {
            early.add(() -> send(channel, message, callback));
            return;
        }
        side.onPlatformMessage(channel, message, callback == null
                ? reply -> { }
                : reply -> mainHandler.post(() -> callback.reply(reply)));
    }

    @Override
    public void setMessageHandler(String channel, BinaryMessageHandler handler) {
        if (handler == null) {
            handlers.remove(channel);
        } else {
            handlers.put(channel, handler);
        }
    }

    @Override
    public void setHandler(String channel, BinaryMessageHandler handler, unnamed.MessageSender.TaskQueue queue) {
        setMessageHandler(channel, handler);
    }

    /** Handlers all run on the main thread, so every queue is that one. */
    @Override
    public unnamed.MessageSender.TaskQueue createQueue(unnamed.MessageSender.TaskQueueOptions options) {
        return new unnamed.MessageSender.TaskQueue() { };
    }

    /** A message from Dart: handled on the main thread; no handler answers null (not implemented). */
    public void dispatchFromDart(String channel, ByteBuffer message, BinaryReply reply) {
        mainHandler.post(() -> {
            BinaryMessageHandler handler = handlers.get(channel);
            if (handler == null) {
                reply.reply(null);
                return;
            }
            handler.onMessage(message, reply);
        });
    }
}
