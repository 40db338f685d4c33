package unnamed;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.CoroutineContext;

/** The frame of SharedValueFlow.collect across its suspensions (labels 1..3); resuming re-enters collect. */
public final class CollectContinuation extends Continuation2 {
    public final ValueStream flow;
    public int label;
    public Object result;
    public PendingValueHolder slot;
    public ValueSink collector;
    public JobTask job;
    public Object oldState;
    public Object newState;

    public CollectContinuation(ValueStream flow, Continuation completion) {
        super(completion);
        this.flow = flow;
    }

    public CoroutineContext getCallContext() {
        return getContext();
    }

    @Override
    public Object invokeSuspend(Object result) {
        this.result = result;
        this.label |= Integer.MIN_VALUE;
        return flow.collect(collector, this);
    }
}
