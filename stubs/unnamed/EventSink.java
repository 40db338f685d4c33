// Stand-in for the Flutter embedding (EventChannel.EventSink, under the name the code gives it).
package unnamed;

/** Where a stream handler sends its events; StreamHandlerSink is the one implementation. */
public interface EventSink {
    void success(Object event);

    void error(String errorCode, String errorMessage, Object errorDetails);

    void endOfStream();
}
