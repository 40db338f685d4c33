package unnamed;

/** A builder whose next step d_2 continues from a previous step. */
public final class StepBuilder {
    public final ContinuedStep d_2;

    public StepBuilder(ContinuedStep next) {
        this.d_2 = next;
    }
}
