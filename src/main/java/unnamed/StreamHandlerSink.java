/*
 * An event sink that forwards success, error and end-of-stream messages to its owner's event
 * stream. Each send first checks that this sink is not closed and is still the owner's current
 * sink, and drops the message silently otherwise. Only endOfStream closes the sink.
 */
package unnamed;

import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

/**
 * An event sink: it sends only while it is not closed and is still its owner's current sink.
 */
public final class StreamHandlerSink implements EventSink {
    public final Channel owner;
    /**
     * Once set this flag is never cleared, so a closed sink stays closed.
     */
    public final AtomicBoolean closed;

    public StreamHandlerSink(final Channel owner) {
        this.owner = owner;
        closed = new AtomicBoolean(false);
    }

    @Override
    public void success(final Object event) {
        // A sink replaced by a newer one as owner.current drops events even though it was never
        // closed.
        if (closed.get() || ((AtomicReference) owner.current).get() != this) return;
        final var stream = (EventStream) owner.stream;
        stream.messenger.send(stream.name, stream.codec.encodeSuccessEnvelope(event));
    }

    @Override
    public void endOfStream() {
        // getAndSet closes the sink even when it is no longer current, so only the first call can
        // send; the null payload marks the end of the stream.
        if (closed.getAndSet(true) || ((AtomicReference) owner.current).get() != this) return;
        final var stream = (EventStream) owner.stream;
        stream.messenger.send(stream.name, null);
    }

    @Override
    public void error(final String errorCode, final String errorMessage, final Object errorDetails) {
        // Sending an error does not close the sink, so later success calls are still delivered.
        if (closed.get() || ((AtomicReference) owner.current).get() != this) return;
        final var stream = (EventStream) owner.stream;
        stream.messenger.send(stream.name, stream.codec.encodeErrorEnvelope(errorCode, errorMessage, errorDetails));
    }
}
