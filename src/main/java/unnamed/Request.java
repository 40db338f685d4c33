package unnamed;

/** A request held by RequestHolder. */
public class Request {}
