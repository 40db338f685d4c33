package unnamed;

/** A store DelayedRunner holds (no members called). */
public interface RunnerStore {}
