package unnamed;

/** Flutter's settings configuration queue: how many sent settings it keeps until Dart acknowledges them. */
public final class BufferState {
    public final int capacity;

    public BufferState(int capacity) {
        this.capacity = capacity;
    }
}
