package unnamed;

/** A deferred step that yields a value (obfuscated library callable). */
public interface bh0 {
    Object c();
}
