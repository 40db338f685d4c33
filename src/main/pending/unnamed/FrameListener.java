package unnamed;

/** Told when a video frame was drawn to {@code surface} ({@code renderTimeMs} on the elapsed-realtime clock). */
public interface FrameListener {
    default void onFrameRendered(EventTime eventTime, Object surface, long renderTimeMs) {
    }
}
