package unnamed;

/** A reader that hands buffers to the output with this index. */
public final class Sensor2 {
    public final int index;

    public Sensor2(int index) {
        this.index = index;
    }
}
