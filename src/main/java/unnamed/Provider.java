package unnamed;

/** Supplies a value on demand (a component provider). */
public interface Provider {
    Object get();
}
