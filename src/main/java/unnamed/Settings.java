package unnamed;

/** Settings of a StreamState's connection. */
public final class Settings {}
