package unnamed;

/** A Firebase component container: looks a dependency up by its qualified key. */
public interface DependencyContainer {
    Object get(QualifiedKey key);
}
