package unnamed;

/** Receives messages from a MessageChannel and frames to draw from a FrameRenderer. */
public interface MessageSink {
    void deliver(Message message);

    void draw(Frame frame, int width, int height);
}
