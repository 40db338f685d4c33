/*
 * Transformation that returns its input unchanged, but throws NullPointerException when the input
 * is null.
 */
package unnamed;

public final class NullCheckTransform extends Transformation {
    @Override
    public Object apply(Object obj) {
        java.util.Objects.requireNonNull(obj);
        return obj;
    }

    public NullCheckTransform(Completion completion) {
        super(completion);
    }
}
