package unnamed;

/**
 * Adds nothing to PlaceholderBase; all behaviour is inherited.
 */
public final class EmptyPlaceholder extends PlaceholderBase {}
