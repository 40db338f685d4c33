// Stand-in for Sentry's ViewHierarchyNode (shrunk name z): one view and its child nodes.
package io.sentry.protocol;

import java.util.ArrayList;
import java.util.List;

public final class z {
    public String type;
    public final List<z> children = new ArrayList<>();
}
