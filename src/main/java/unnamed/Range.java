package unnamed;

/** A pair of bounds; BufferingSink uses it for the output width (start) and height (end). */
public final class Range {
    public final int start;
    public final int end;

    public Range(int start, int end) {
        this.start = start;
        this.end = end;
    }
}
