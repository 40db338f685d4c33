package unnamed;

/** A deferred step that yields a value. */
public interface DeferredStep {
    Object compute();
}
