package unnamed;

/**
 * Adds nothing to uh0; all behaviour is inherited.
 */
public final class EmptyPlaceholder extends uh0 {}
