package unnamed;

/** Base class of EmptyPlaceholder; the code calls none of its members. */
public class PlaceholderBase {}
