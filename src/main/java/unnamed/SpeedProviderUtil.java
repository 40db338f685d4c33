package unnamed;

/** Speed-change math of PlaybackSpeedProcessor over a SpeedProvider. */
public final class SpeedProviderUtil {
    private SpeedProviderUtil() {
    }

    /** The frame of the next speed change after frame, or -1 when there is none. */
    public static long getNextSpeedChangeSamplePosition(int sampleRate, long frame, SpeedProvider speedProvider) {
        long next = speedProvider.nextChangeTimeUs(SampleTime.sampleCountToDurationUs(sampleRate, frame));
        if (next == Defaults.TIME_UNSET) {
            return -1;
        }
        return Defaults.scaleLong(next, sampleRate, 1_000_000L, java.math.RoundingMode.CEILING);
    }

    /** How long durationUs of media lasts when played at the provider's speeds. */
    public static long getDurationAfterSpeedProviderApplied(SpeedProvider speedProvider, long durationUs) {
        double total = 0;
        long timeUs = 0;
        while (timeUs < durationUs) {
            long next = speedProvider.nextChangeTimeUs(timeUs);
            long end = next == Defaults.TIME_UNSET || next > durationUs ? durationUs : next;
            total += (end - timeUs) / (double) speedProvider.getSpeed(timeUs);
            timeUs = end;
        }
        return Math.round(total);
    }
}
