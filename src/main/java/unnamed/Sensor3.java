package unnamed;

/** A reader that hands buffers to these outputs. */
public final class Sensor3 {
    public final Object[] buffer;

    public Sensor3(Object[] buffer) {
        this.buffer = buffer;
    }
}
