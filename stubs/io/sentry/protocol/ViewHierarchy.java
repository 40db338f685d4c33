// Stand-in for Sentry's io.sentry.protocol.ViewHierarchy: the rendering system and its window nodes.
package io.sentry.protocol;

import java.util.List;

public final class ViewHierarchy {
    public final String renderingSystem;
    public final List<ViewHierarchyNode> windows;

    public ViewHierarchy(String renderingSystem, List<ViewHierarchyNode> windows) {
        this.renderingSystem = renderingSystem;
        this.windows = windows;
    }
}
