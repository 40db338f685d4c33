package unnamed;

/** Provides a component value from a lookup (firebase-components ComponentFactory). */
public interface ComponentProvider {
    Object provide(ComponentLookup component);
}
