package unnamed;

/** A builder step continued from a previous one at an index. */
public interface ContinuedStep {
    void continueFrom(ContinuedStep previous, int index, boolean flag);
}
