package unnamed;

/** Hands queued entries' values to its target (DispatchTask's default kind). */
public final class Dispatcher {
    /** A task continuation giving the finished task's result (FcmSoundSender's request replies). */
    public static final Response.Continuation RESULT_CONTINUATION = Response::getValue;

    public final Target target;

    public Dispatcher(Target target) {
        this.target = target;
    }

    public interface Target {
        void handle(Object value);
    }
}
