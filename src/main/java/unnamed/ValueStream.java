package unnamed;

/** Something that can be collected (kotlinx Flow in continuation-passing form): collect gives each value to the sink. */
public interface ValueStream {
    Object collect(ValueSink collector, Continuation2 continuation);
}
