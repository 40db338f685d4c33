package unnamed;

/** A track's time base (units per second) and its number of samples. */
public final class SampleTrack {
    public final long timescale;
    public final long sampleCount;

    public SampleTrack(long timescale, long sampleCount) {
        this.timescale = timescale;
        this.sampleCount = sampleCount;
    }
}
