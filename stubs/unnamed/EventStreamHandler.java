// Stand-in for the Flutter embedding (EventChannel.StreamHandler, under the name the code gives it).
package unnamed;

/** Told when Dart starts and stops listening to an event stream. */
public interface EventStreamHandler {
    void onListen(Object arguments, EventSink events);

    void onCancel(Object arguments);
}
