package unnamed;

/** Base class of EmptyPlaceholder (a library base with no members the code calls). */
public class PlaceholderBase {}
