package unnamed;

/** Maps times to input positions (media3 SeekMap). */
public interface PositionMap {
    boolean isSeekable();

    long getDurationUs();

    SeekPoints getSeekPoints(long timeUs);
}
