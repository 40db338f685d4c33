package unnamed;

/** Maps a playout duration back to media time under a speed provider (the inverse of SpeedProviderUtil.getDurationAfterSpeedProviderApplied). */
public final class PlayoutTimeMapper {
    public final SpeedProvider speedProvider;

    public PlayoutTimeMapper(SpeedProvider speedProvider) {
        this.speedProvider = speedProvider;
    }

    /** The media time reached after playing playoutDurationUs at the provider's speeds from time 0. */
    public long getMediaDurationUs(long playoutDurationUs) {
        long mediaUs = 0;
        double left = playoutDurationUs;
        while (left > 0) {
            float speed = speedProvider.getSpeed(mediaUs);
            long next = speedProvider.nextChangeTimeUs(mediaUs);
            double segmentOut = next == Defaults.TIME_UNSET ? Double.MAX_VALUE : (next - mediaUs) / (double) speed;
            if (left <= segmentOut) {
                return mediaUs + Math.round(left * speed);
            }
            left -= segmentOut;
            mediaUs = next;
        }
        return mediaUs;
    }
}
