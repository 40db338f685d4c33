// Stand-in for firebase-components' RestrictedComponentContainer (AAR-only): the container a component's factory
// gets, limited to that component's declared dependencies.
package com.google.firebase.components;

import unnamed.ComponentInfo;
import unnamed.ComponentLookup;

public final class RestrictedComponentContainer implements ComponentLookup {
    public final ComponentInfo component;
    public final ComponentLookup container;

    public RestrictedComponentContainer(ComponentInfo component, ComponentLookup container) {
        this.component = component;
        this.container = container;
    }
}
