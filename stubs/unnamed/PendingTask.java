// Stand-in for Play services' Task (AAR-only), under the code's name: a result or an exception, and the
// completion listeners (ExecutorTask) that flushListeners runs once the task is complete.
package unnamed;

import java.util.ArrayList;

public final class PendingTask implements RegistrationResult {
    public final ArrayList<ExecutorTask> listeners = new ArrayList<>();
    private boolean complete;
    private Object result;
    private Exception exception;

    synchronized void complete(Object result, Exception exception) {
        if (complete) {
            throw new IllegalStateException("Task is already complete");
        }
        complete = true;
        this.result = result;
        this.exception = exception;
        flushListeners();
    }

    /** Hands the task to every listener once it is complete; listeners added later wait for completion. */
    public synchronized void flushListeners() {
        if (!complete) {
            return;
        }
        for (ExecutorTask listener : listeners) {
            listener.onComplete(this);
        }
        listeners.clear();
    }

    public synchronized boolean hasToken() {
        return complete && exception == null && result != null;
    }

    public synchronized String getToken() {
        return (String) result;
    }
}
