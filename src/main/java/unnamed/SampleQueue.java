package unnamed;

/**
 * The clipping period that owns a ClippedSampleStream (media3 ClippingMediaPeriod): clip start/end (end
 * Defaults.TIME_END_OF_SOURCE = not clipped), a pending seek, whether the initial discontinuity is still to be reported, and the
 * buffered position (Defaults.TIME_END_OF_SOURCE = end of source).
 */
public class SampleQueue {
    public long startTimeUs;
    public long endTimeUs = Defaults.TIME_END_OF_SOURCE;
    public long pendingSeekUs = Defaults.TIME_UNSET;
    public boolean pendingInitialDiscontinuity;
    public long bufferedPositionUs;

    public boolean isEmpty() {
        return pendingInitialDiscontinuity;
    }

    public long lastReadTimeUs() {
        return bufferedPositionUs;
    }
}
