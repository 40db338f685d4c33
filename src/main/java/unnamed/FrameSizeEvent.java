package unnamed;

/** Player listener event 25: the video frame size changed. */
public final class FrameSizeEvent {
    public final FrameSize size;

    public FrameSizeEvent(FrameSize size) {
        this.size = size;
    }
}
