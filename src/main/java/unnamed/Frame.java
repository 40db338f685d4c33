package unnamed;

/** A frame on the GPU: its texture index, the framebuffer it belongs to, and its size. */
public final class Frame {
    public final int index;
    public final FrameBuffer buffer;
    public final int width;
    public final int height;

    public Frame(int index, FrameBuffer buffer, int width, int height) {
        this.index = index;
        this.buffer = buffer;
        this.width = width;
        this.height = height;
    }
}
