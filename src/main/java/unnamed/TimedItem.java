package unnamed;

/** The item a TimedSource carries. */
public interface TimedItem {}
