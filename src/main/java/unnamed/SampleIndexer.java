package unnamed;

/** Maps a time to the index of the sample that holds it. */
public interface SampleIndexer {
    long clampTimeToSample(long timeUs);
}
