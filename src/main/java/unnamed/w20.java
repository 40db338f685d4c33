package unnamed;

import java.util.concurrent.CopyOnWriteArraySet;

/** The listeners kept with a ValueKey (obfuscated library set; thread-safe, no duplicates). */
public final class w20 extends CopyOnWriteArraySet<Object> {}
