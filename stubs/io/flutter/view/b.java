// Stand-in for the Flutter embedding's AccessibilityBridge (io.flutter.view, shrunk name b): t is set once
// the bridge is released; l(featureId, enabled) records an accessibility feature (e.g. animations off) that
// is then sent to Dart.
package io.flutter.view;

import java.util.HashMap;
import java.util.Map;

public class b {
    public boolean t;
    public final Map<Integer, Boolean> features = new HashMap<>();

    public void l(int featureId, boolean enabled) {
        features.put(featureId, enabled);
    }
}
