package unnamed;

/** Hands queued entries' values to its target (DispatchTask's default kind). */
public final class Dispatcher {
    /** A task continuation giving the finished task's result, or passing its failure on (FcmSoundSender's request replies). */
    public static final Response.Continuation RESULT_CONTINUATION = task -> {
        if (task.getException() != null) {
            throw task.getException();
        }
        return task.getValue();
    };

    public final Target target;

    /** Hands an envelope's value to the target, on the calling thread. */
    public void dispatch(Envelope envelope, boolean immediate) {
        target.handle(envelope.value);
    }

    public Dispatcher(Target target) {
        this.target = target;
    }

    public interface Target {
        void handle(Object value);
    }
}
