/*
 * Pairs an owner with two raw sets, registered and pending, that both start empty.
 */
package unnamed;

import java.util.HashSet;

public final class EventRegistry {
    public final ComponentInfo owner;
    public final HashSet registered = new HashSet();
    public final HashSet pending = new HashSet();

    public EventRegistry(final ComponentInfo owner) {
        this.owner = owner;
    }
}
