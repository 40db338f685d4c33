package unnamed;

/** A coroutine Job as a context element (kotlinx Job). */
public interface JobHandle {}
