package unnamed;

/** A coroutine Job as a context element (kotlinx's Job under the name the code gives it). */
public interface JobHandle {}
