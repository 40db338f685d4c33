package unnamed;

/** Receives the outcome of a Transformation. */
public interface Completion {}
