package unnamed;

/** Told when a video frame was drawn to {@code surface} ({@code renderTimeMs} on the elapsed-realtime clock). */
public interface FrameListener {
    default void onFrameRendered(EventTime eventTime, Object surface, long renderTimeMs) {
    }

    // MultiChannelHandler's listener calls (kinds 8-10).
    default void onCommand(Command2 command) {
    }

    default void onCommand(DecoderCounters command) {
    }

    default void onOptions(Options2 options) {
    }
}
