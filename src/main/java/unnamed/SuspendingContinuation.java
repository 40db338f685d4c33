/*
 * Saved frame for a suspending call of owner; invokeSuspend stores the result, sets the sign bit
 * of label and calls owner.invoke again with this frame so it can resume.
 */
package unnamed;

public final class SuspendingContinuation extends ContinuationImpl {
    public int label;

    public Object result;

    public final SuspendFunction owner;
    public FileReadScope context;
    public SuspendFunction delegate;
    public boolean resumed;

    public SuspendingContinuation(SuspendFunction owner, ContinuationImpl continuation) {
        super(continuation);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        this.label |= Integer.MIN_VALUE;
        return this.owner.invoke(null, this);
    }
}
