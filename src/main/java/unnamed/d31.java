package unnamed;

/**
 * Generic helpers under a shrunk name: j = kotlin's AutoCloseable.closeFinally, c0 = a warning log.
 * (Area members of this name are listed in its requests.)
 */
public final class d31 {
    private d31() {
    }

    // Speed-change math of PlaybackSpeedProcessor (media3 SpeedProviderUtil), media area.
    /** The frame of the next speed change after frame, or -1 when there is none. */
    public static long J(int sampleRate, long frame, SpeedProvider speedProvider) {
        long next = speedProvider.nextChangeTimeUs(ef1.M(sampleRate, frame));
        if (next == -9223372036854775807L) {
            return -1;
        }
        return Defaults.scaleLong(next, sampleRate, 1_000_000L, java.math.RoundingMode.CEILING);
    }

    /** How long durationUs of media lasts when played at the provider's speeds. */
    public static long I(SpeedProvider speedProvider, long durationUs) {
        double total = 0;
        long timeUs = 0;
        while (timeUs < durationUs) {
            long next = speedProvider.nextChangeTimeUs(timeUs);
            long end = next == -9223372036854775807L || next > durationUs ? durationUs : next;
            total += (end - timeUs) / (double) speedProvider.getSpeed(timeUs);
            timeUs = end;
        }
        return Math.round(total);
    }
}
