package unnamed;

/** Abstract base of BaseConstants; no members are called. */
public abstract class Base {}
