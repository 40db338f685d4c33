package unnamed;

/** Forwards a child source's load events to the source that wraps it (media3 CompositeMediaSource.ForwardingEventListener). */
public final class ForwardingListener {
    public final LoadEventSource source;

    public ForwardingListener(LoadEventSource source) {
        this.source = source;
    }
}
