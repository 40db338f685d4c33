package unnamed;

/** The owner of a RequestHolder's request. */
public interface Owner {}
