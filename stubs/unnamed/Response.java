// Stand-in for Play services' Task with its TaskCompletionSource (AAR-only): a result or failure that arrives
// once, with continuations run on their executor when it does.
package unnamed;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Executor;

public class Response {
    /** Play services' Continuation: turns a finished task into a value (continueWith) or a task (continueWithTask). */
    public interface Continuation {
        Object then(Response task) throws Exception;
    }

    private boolean complete;
    private Object result;
    private Exception exception;
    private final List<Runnable> listeners = new ArrayList<>();

    public void setResult(Object value) {
        finish(value, null);
    }

    public void setException(Exception failure) {
        finish(null, failure);
    }

    private void finish(Object value, Exception failure) {
        List<Runnable> waiting;
        synchronized (this) {
            if (complete) {
                throw new IllegalStateException("Task is already complete");
            }
            complete = true;
            result = value;
            exception = failure;
            notifyAll();
            waiting = new ArrayList<>(listeners);
            listeners.clear();
        }
        for (Runnable listener : waiting) {
            listener.run();
        }
    }

    private void whenComplete(Runnable listener) {
        synchronized (this) {
            if (!complete) {
                listeners.add(listener);
                return;
            }
        }
        listener.run();
    }

    public synchronized Exception getException() {
        return exception;
    }

    /** The result; a failed task throws its failure wrapped in a RuntimeException. */
    public synchronized Object getValue() {
        if (!complete) {
            throw new IllegalStateException("Task is not yet complete");
        }
        if (exception != null) {
            throw new RuntimeException(exception);
        }
        return result;
    }

    /** Tasks.await: waits for the task, then gives its result or throws its failure. */
    public synchronized Object await() throws ExecutionException, InterruptedException {
        while (!complete) {
            wait();
        }
        if (exception != null) {
            throw new ExecutionException(exception);
        }
        return result;
    }

    public Response continueWith(Executor executor, Continuation continuation) {
        Response next = new Response();
        whenComplete(() -> executor.execute(() -> {
            Object value;
            try {
                value = continuation.then(this);
            } catch (Exception e) {
                next.setException(e);
                return;
            }
            next.setResult(value);
        }));
        return next;
    }

    public Response continueWithTask(Executor executor, Continuation continuation) {
        Response next = new Response();
        whenComplete(() -> executor.execute(() -> {
            Response chained;
            try {
                chained = (Response) continuation.then(this);
            } catch (Exception e) {
                next.setException(e);
                return;
            }
            chained.whenComplete(() -> next.finish(chained.result, chained.exception));
        }));
        return next;
    }
}
