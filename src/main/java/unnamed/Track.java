package unnamed;

/** FLAC stream metadata (media3 FlacStreamMetadata): sample rate, total samples (0 unknown) and the seek table. */
public final class Track {
    public final int sampleRate;
    public final long totalSamples;
    public final FlacSeekTable seekTable;

    public Track(int sampleRate, long totalSamples, FlacSeekTable seekTable) {
        this.sampleRate = sampleRate;
        this.totalSamples = totalSamples;
        this.seekTable = seekTable;
    }

    public long getDurationUs() {
        return totalSamples == 0 ? Defaults.TIME_UNSET : totalSamples * 1_000_000L / sampleRate;
    }
}
