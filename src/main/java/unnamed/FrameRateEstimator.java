package unnamed;

/** Two frame-rate trackers: primary is used, secondary tries a new rate while switching (media3 FixedFrameRateEstimator). */
public final class FrameRateEstimator {
    public FrameRateTracker primary = new FrameRateTracker();
    public FrameRateTracker secondary = new FrameRateTracker();
    public boolean switching;
    public long lastSampleTimeUs = Defaults.TIME_UNSET;
    public int framesSinceStable;

    /** Frames per second of a stable primary, or -1. */
    public float getFrameRate() {
        return primary.isStable() && primary.sumInterval > 0 ? 1e9f * primary.stableCount / primary.sumInterval : -1f;
    }
}
