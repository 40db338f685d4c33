package unnamed;

import java.io.Serializable;

import kotlin.ResultKt;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.CoroutineContext;
import kotlin.coroutines.intrinsics.IntrinsicsKt;

/**
 * Base of the hand-written continuations of suspend functions (kotlin's ContinuationImpl, which
 * kotlin-stdlib keeps internal). A resume runs invokeSuspend; unless it suspends, its outcome (value or
 * failure) resumes the completion, looping up through completions of this kind.
 */
public abstract class ContinuationImpl implements Continuation<Object>, Serializable {
    /** The continuation resumed with this one's outcome; null for a factory instance that never runs. */
    public final Continuation<Object> completion;
    private final CoroutineContext context;

    @SuppressWarnings("unchecked")
    public ContinuationImpl(Continuation completion) {
        this.completion = (Continuation<Object>) completion;
        this.context = completion != null ? completion.getContext() : null;
    }

    /** Runs the next step with the result of the last suspension; returns COROUTINE_SUSPENDED or the outcome. */
    public abstract Object invokeSuspend(Object result);

    @Override
    public CoroutineContext getContext() {
        if (context == null) {
            throw new IllegalStateException("This continuation has no completion, so no context");
        }
        return context;
    }

    @Override
    public final void resumeWith(Object result) {
        ContinuationImpl current = this;
        Object param = result;
        while (true) {
            Continuation<Object> next = current.completion;
            if (next == null) {
                throw new IllegalStateException("Trying to resume a continuation without completion");
            }
            Object outcome;
            try {
                outcome = current.invokeSuspend(param);
                if (outcome == IntrinsicsKt.getCOROUTINE_SUSPENDED()) {
                    return;
                }
            } catch (Throwable exception) {
                outcome = ResultKt.createFailure(exception);
            }
            if (next instanceof ContinuationImpl) {
                current = (ContinuationImpl) next;
                param = outcome;
            } else {
                next.resumeWith(outcome);
                return;
            }
        }
    }

    @Override
    public String toString() {
        return "Continuation at " + getClass().getName();
    }
}
