package unnamed;

/** A reader that hands buffers to these outputs. */
public final class OutputArrayReader {
    public final Object[] outputs;

    public OutputArrayReader(Object[] outputs) {
        this.outputs = outputs;
    }
}
