package unnamed;

/** A builder step continued from a previous one at an index (obfuscated library type). */
public interface q9 {
    void q(q9 previous, int index, boolean flag);
}
