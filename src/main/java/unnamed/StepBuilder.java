package unnamed;

/** A builder whose next step continues from a previous step. */
public final class StepBuilder {
    public final ContinuedStep next;

    public StepBuilder(ContinuedStep next) {
        this.next = next;
    }
}
