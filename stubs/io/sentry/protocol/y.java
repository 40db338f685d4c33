// Stand-in for Sentry's ViewHierarchy (shrunk name y): the rendering system and its window nodes.
package io.sentry.protocol;

import java.util.List;

public final class y {
    public final String renderingSystem;
    public final List<z> windows;

    public y(String renderingSystem, List<z> windows) {
        this.renderingSystem = renderingSystem;
        this.windows = windows;
    }
}
