package unnamed;

/** Draws its current frame to its sink at a given size (PostTask kind 4). */
public final class FrameRenderer {
    public final MessageSink sink;
    public Frame frame;

    public FrameRenderer(MessageSink sink) {
        this.sink = sink;
    }
}
