package unnamed;

/** Looks up components for a ComponentProvider (firebase-components ComponentContainer). */
public interface ComponentLookup {}
