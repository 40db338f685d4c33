package unnamed;

/** Maps a time to the index of the sample that holds it. */
public interface Timeline2 {
    long clampTimeToSample(long timeUs);
}
