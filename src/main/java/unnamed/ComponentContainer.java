package unnamed;

/** A component container; only passed along, never read. */
public final class ComponentContainer {
}
