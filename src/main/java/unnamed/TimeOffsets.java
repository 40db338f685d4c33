package unnamed;

/** Maps a period's sample times to the player's timeline by a fixed offset (media3 TimeOffsetSampleStream); the two maps are inverse. */
public final class TimeOffsets {
    private TimeOffsets() {}

    public static long adjustReadTime(long timeUs, MediaTimeInfo timeline, long offsetUs) {
        return timeUs + offsetUs;
    }

    public static long adjustSkipPosition(long positionUs, MediaTimeInfo timeline, long offsetUs) {
        return positionUs - offsetUs;
    }
}
