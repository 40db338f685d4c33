/*
 * Describes input that cannot be seeked: it reports a fixed duration and answers every seek
 * request with one point at time 0 and the stored byte position.
 */
package unnamed;

/** A seek map that only offers the start of the input (media3 SeekMap.Unseekable). */
public final class UnseekableMap implements PositionMap {
    public final long durationUs;
    public final long startPosition;

    public UnseekableMap(long durationUs) {
        this(durationUs, 0);
    }

    public UnseekableMap(long durationUs, long startPosition) {
        this.durationUs = durationUs;
        this.startPosition = startPosition;
    }

    @Override
    public boolean isSeekable() {
        return false;
    }

    @Override
    public long getDurationUs() {
        return durationUs;
    }

    @Override
    public SeekPoints getSeekPoints(long timeUs) {
        // The requested time is ignored, so any seek leads back to the start.
        return new SeekPoints(new SeekPoint(0, startPosition), null);
    }
}
