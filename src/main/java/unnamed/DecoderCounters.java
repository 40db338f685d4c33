package unnamed;

/**
 * A decoder's counters, updated while its monitor is held; handed to a FrameListener, and waited on
 * before their analytics event is sent (DispatchTask kind 6).
 */
public final class DecoderCounters {
    public final int code;

    public DecoderCounters(int code) {
        this.code = code;
    }
}
