package unnamed;

/** A framebuffer that output frames are drawn into: the size it is configured for (-1 unset), and whether it was cleared since. */
public final class FrameBuffer {
    public int width = -1;
    public int height = -1;
    public boolean cleared;
}
