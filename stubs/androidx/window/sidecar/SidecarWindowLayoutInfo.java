// Stand-in for androidx.window.sidecar.SidecarWindowLayoutInfo (androidx.window sidecar, AAR-only): the display
// features of one window.
package androidx.window.sidecar;

import java.util.ArrayList;
import java.util.List;

public final class SidecarWindowLayoutInfo {
    public List<SidecarDisplayFeature> displayFeatures = new ArrayList<>();
}
