/*
 * An immutable value that pairs a media time with a byte position, compared and hashed by both
 * fields.
 */
package unnamed;

/** A time in microseconds and the input position to read from for it. */
public final class SeekPoint {
    public static final SeekPoint START = new SeekPoint(0, 0);
    public final long timeUs;
    public final long position;

    public SeekPoint(long timeUs, long position) {
        this.timeUs = timeUs;
        this.position = position;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof SeekPoint && ((SeekPoint) o).timeUs == timeUs && ((SeekPoint) o).position == position;
    }

    @Override
    public int hashCode() {
        // For timeUs 2 and position 5 this gives 31*2+5 = 67; the long sum is cut to int, and
        // equal points always hash alike.
        return (int) (31 * timeUs + position);
    }

    @Override
    public String toString() {
        return "[timeUs=" + timeUs + ", position=" + position + "]";
    }
}
