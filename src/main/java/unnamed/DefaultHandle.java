/*
 * A final PoolHandle subclass that adds no members of its own.
 */
package unnamed;

public final class DefaultHandle extends PoolHandle {
}
