package unnamed;

/** Told when a video frame was drawn to {@code surface} ({@code renderTimeMs} on the elapsed-realtime clock). */
public interface FrameListener {
    default void onFrameRendered(EventTime eventTime, Object surface, long renderTimeMs) {
    }

    // MultiChannelHandler's listener calls (kinds 8-10).
    default void onCommand(FrameCommand command) {
    }

    default void onCommand(DecoderCounters command) {
    }

    default void onOptions(MediaLoadData options) {
    }
}
