package unnamed;

/** Base class of EmptyPlaceholder (an obfuscated library base with no members the code calls). */
public class uh0 {}
