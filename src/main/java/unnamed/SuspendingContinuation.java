package unnamed;

public final class SuspendingContinuation extends ContinuationImpl {
    public int label;

    public Object result;

    public final SuspendFunction owner;
    public FileReadScope context;
    public SuspendFunction delegate;
    public boolean resumed;

    public SuspendingContinuation(SuspendFunction suspendFunction, ContinuationImpl continuation) {
        super(continuation);
        this.owner = suspendFunction;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Sets the top bit of label before re-entering the owner with this continuation. The owner
        // then reads result from this object.
        this.label |= Integer.MIN_VALUE;
        SuspendFunction suspendFunction = this.owner;
        return suspendFunction.invoke(null, this);
    }
}
