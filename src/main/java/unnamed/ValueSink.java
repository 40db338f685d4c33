package unnamed;

/** Receives values (kotlinx FlowCollector in continuation-passing form): returns COROUTINE_SUSPENDED or anything else when done. */
public interface ValueSink {
    Object emit(Object value, Continuation2 continuation);
}
