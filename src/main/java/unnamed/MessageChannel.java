package unnamed;

/** A channel whose messages are delivered to its sink on the channel's thread (PostTask kind 0). */
public final class MessageChannel {
    public final MessageSink sink;

    public MessageChannel(MessageSink sink) {
        this.sink = sink;
    }
}
