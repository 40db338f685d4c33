// Stand-in for the Flutter embedding: a named channel of plain messages (platform to Dart) with a message codec.
package io.flutter.plugin.common;

public final class BasicMessageChannel {
    public final BinaryMessenger messenger;
    public final String name;
    public final MessageCodec codec;

    /** The task queue is accepted and ignored. */
    public BasicMessageChannel(BinaryMessenger messenger, String name, MessageCodec codec, Object taskQueue) {
        this.messenger = messenger;
        this.name = name;
        this.codec = codec;
    }

    public void send(Object message) {
        messenger.send(name, codec.encodeMessage(message));
    }
}
