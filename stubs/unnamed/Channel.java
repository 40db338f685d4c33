// Stand-in for the Flutter embedding (EventChannel's handler of listen and cancel requests, under the name
// StreamHandlerSink gives it): holds the current sink and the stream it belongs to.
package unnamed;

import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.MethodCall;
import java.nio.ByteBuffer;
import java.util.concurrent.atomic.AtomicReference;

public final class Channel implements BinaryMessenger.BinaryMessageHandler {
    /** The sink of the active subscription, or null. */
    public final AtomicReference<EventSink> current = new AtomicReference<>(null);
    public final EventStream stream;
    public final EventStreamHandler handler;

    public Channel(EventStream stream, EventStreamHandler handler) {
        this.stream = stream;
        this.handler = handler;
    }

    @Override
    public void onMessage(ByteBuffer message, BinaryMessenger.BinaryReply reply) {
        MethodCall call = stream.codec.decodeMethodCall(message);
        if ("listen".equals(call.method)) {
            StreamHandlerSink sink = new StreamHandlerSink(this);
            if (current.getAndSet(sink) != null) {
                try {
                    handler.onCancel(null);
                } catch (RuntimeException ignored) {
                    // A failing cancel of the replaced subscription does not stop the new one.
                }
            }
            try {
                handler.onListen(call.arguments, sink);
                reply.reply(stream.codec.encodeSuccessEnvelope(null));
            } catch (RuntimeException e) {
                current.set(null);
                reply.reply(stream.codec.encodeErrorEnvelope("error", e.getMessage(), null));
            }
        } else if ("cancel".equals(call.method)) {
            if (current.getAndSet(null) == null) {
                reply.reply(stream.codec.encodeErrorEnvelope("error", "No active stream to cancel", null));
                return;
            }
            try {
                handler.onCancel(call.arguments);
                reply.reply(stream.codec.encodeSuccessEnvelope(null));
            } catch (RuntimeException e) {
                reply.reply(stream.codec.encodeErrorEnvelope("error", e.getMessage(), null));
            }
        } else {
            reply.reply(null);
        }
    }
}
