package unnamed;

/** A buffer handed on at a presentation time; it passes itself to the outputs given. */
public interface PositionTarget {
    void consume(long timeUs, Object outputs);
}
