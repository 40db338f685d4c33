package unnamed;

/** A builder whose next step d_2 continues from a previous step (obfuscated library type). */
public final class ue1 {
    public final q9 d_2;

    public ue1(q9 next) {
        this.d_2 = next;
    }
}
