// Stand-in for Sentry's io.sentry.protocol.ViewHierarchyNode: one view and its child nodes.
package io.sentry.protocol;

import java.util.ArrayList;
import java.util.List;

public final class ViewHierarchyNode {
    public String type;
    public final List<ViewHierarchyNode> children = new ArrayList<>();
}
