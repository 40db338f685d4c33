// Stand-in for Sentry Android's ViewHierarchyEventProcessor (AAR-only): viewToNode gives the node for one view,
// addChildren adds the nodes of a view group's children, recursively.
package io.sentry.android.core;

import android.view.View;
import android.view.ViewGroup;
import io.sentry.protocol.ViewHierarchyNode;
import java.util.List;

public final class ViewHierarchyEventProcessor {
    private ViewHierarchyEventProcessor() {
    }

    public static ViewHierarchyNode viewToNode(View view) {
        ViewHierarchyNode node = new ViewHierarchyNode();
        node.type = view.getClass().getCanonicalName();
        return node;
    }

    /** The exporters (Sentry's custom node exporters) are not used by this stand-in. */
    public static void addChildren(View view, ViewHierarchyNode node, List<?> exporters) {
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View child = group.getChildAt(i);
                ViewHierarchyNode childNode = viewToNode(child);
                node.children.add(childNode);
                addChildren(child, childNode, exporters);
            }
        }
    }
}
