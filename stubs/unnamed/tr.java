// Stand-in for firebase-components' RestrictedComponentContainer (AAR-only): the container a component's factory
// gets, limited to that component's declared dependencies.
package unnamed;

public final class tr implements ComponentLookup {
    public final ComponentInfo component;
    public final ComponentLookup container;

    public tr(ComponentInfo component, ComponentLookup container) {
        this.component = component;
        this.container = container;
    }
}
