package unnamed;

/** A reader that hands buffers to the output with this index. */
public final class OutputIndexReader {
    public final int index;

    public OutputIndexReader(int index) {
        this.index = index;
    }
}
