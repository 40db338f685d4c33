/*
 * Cancellation exception that carries the FlowCollector whose flow was aborted. fillInStackTrace
 * sets an empty stack trace and returns the exception without capturing the call stack.
 */
package unnamed;

import java.util.concurrent.CancellationException;
import kotlinx.coroutines.flow.FlowCollector;

public final class AbortFlowException extends CancellationException {
    /**
     * Marked transient, so Java serialization skips the collector.
     */
    public final transient FlowCollector collector;

    public AbortFlowException(FlowCollector flowCollector) {
        super("Flow was aborted, no more elements needed");
        this.collector = flowCollector;
    }

    @Override
    public final Throwable fillInStackTrace() {
        setStackTrace(new StackTraceElement[0]);
        return this;
    }
}
