// Stand-in for Sentry Android's ViewHierarchyEventProcessor (AAR-only), under its shrunk static names:
// e = the node for one view, d = add the nodes of a view group's children, recursively.
package io.sentry.android.core;

import android.view.View;
import android.view.ViewGroup;
import io.sentry.protocol.z;
import java.util.List;

public final class ViewHierarchyEventProcessor {
    private ViewHierarchyEventProcessor() {
    }

    public static z e(View view) {
        z node = new z();
        node.type = view.getClass().getCanonicalName();
        return node;
    }

    /** The exporters (Sentry's custom node exporters) are not used by this stand-in. */
    public static void d(View view, z node, List<?> exporters) {
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View child = group.getChildAt(i);
                z childNode = e(child);
                node.children.add(childNode);
                d(child, childNode, exporters);
            }
        }
    }
}
