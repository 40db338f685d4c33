package unnamed;

/** Takes a buffer due at a presentation time. */
public interface PositionSink {
    void dispatchPosition(long timeUs, PositionTarget target);
}
