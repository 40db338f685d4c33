package unnamed;

/** A one-value transform step that reports to a Completion (NullCheckTransform). */
public abstract class Transformation {
    public final Completion completion;

    public Transformation(Completion completion) {
        this.completion = completion;
    }

    public abstract Object apply(Object obj);
}
