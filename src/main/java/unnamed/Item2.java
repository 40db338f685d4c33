package unnamed;

/** The item a TimedSource carries. */
public interface Item2 {}
