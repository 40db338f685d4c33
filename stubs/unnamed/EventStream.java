// Stand-in for the Flutter embedding (EventChannel, under the name the code gives it): a named stream of
// events from the platform to Dart; StreamHandlerSink sends the events through its messenger, name and codec.
package unnamed;

import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.MethodCodec;
import io.flutter.plugin.common.StandardMethodCodec;

public final class EventStream {
    public final BinaryMessenger messenger;
    public final String name;
    public final MethodCodec codec;

    public EventStream(BinaryMessenger messenger, String name) {
        this.messenger = messenger;
        this.name = name;
        this.codec = StandardMethodCodec.INSTANCE;
    }

    /** Sets, or clears with null, the handler of this stream. */
    public void setStreamHandler(EventStreamHandler handler) {
        messenger.setMessageHandler(name, handler == null ? null : new Channel(this, handler));
    }
}
