package unnamed;

import java.util.concurrent.CopyOnWriteArraySet;

/** The listeners kept with a ValueKey (thread-safe, no duplicates). */
public final class KeyListenerSet extends CopyOnWriteArraySet<Object> {}
