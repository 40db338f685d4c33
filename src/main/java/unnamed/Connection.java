package unnamed;

/** The connection a StreamState belongs to. */
public interface Connection {}
