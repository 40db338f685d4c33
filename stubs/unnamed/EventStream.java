// Stand-in for the Flutter embedding (EventChannel, under the name the code gives it): a named stream of
// events from the platform to Dart. StreamHandlerSink reads its messenger, name and codec as sink, id and
// converter.
package unnamed;

import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.MethodCodec;
import io.flutter.plugin.common.StandardMethodCodec;

public final class EventStream {
    public final BinaryMessenger sink;
    public final String id;
    public final MethodCodec converter;

    public EventStream(BinaryMessenger messenger, String name) {
        this.sink = messenger;
        this.id = name;
        this.converter = StandardMethodCodec.INSTANCE;
    }

    /** Sets, or clears with null, the handler of this stream. */
    public void setStreamHandler(EventStreamHandler handler) {
        sink.setMessageHandler(id, handler == null ? null : new Channel(this, handler));
    }
}
