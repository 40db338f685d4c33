package unnamed;

/** A media3 exception that SessionFactory.create may throw. */
public final class SessionCreationException extends Exception {
}
