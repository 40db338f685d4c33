package unnamed;

/** A shrunk media3 exception that SessionFactory.create may throw. */
public final class wf1 extends Exception {
}
