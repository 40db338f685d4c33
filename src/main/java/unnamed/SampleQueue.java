package unnamed;

/**
 * The clipping period that owns a ClippedSampleStream (media3 ClippingMediaPeriod): clip start/end (end
 * Long.MIN_VALUE = not clipped), a pending seek, whether the initial discontinuity is still to be reported, and the
 * buffered position (Long.MIN_VALUE = end of source).
 */
public class SampleQueue {
    public long startTimeUs;
    public long endTimeUs = Long.MIN_VALUE;
    public long pendingSeekUs = -9223372036854775807L;
    public boolean pendingInitialDiscontinuity;
    public long bufferedPositionUs;

    public boolean isEmpty() {
        return pendingInitialDiscontinuity;
    }

    public long lastReadTimeUs() {
        return bufferedPositionUs;
    }
}
