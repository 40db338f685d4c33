package unnamed;

/** Hands queued entries' values to its target (DispatchTask's default kind). */
public final class Dispatcher {
    public final Target target;

    public Dispatcher(Target target) {
        this.target = target;
    }

    public interface Target {
        void handle(Object value);
    }
}
