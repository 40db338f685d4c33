package unnamed;

/** Marker of coroutine-context handler elements (CancellationHandler). */
public interface ContextElement {}
