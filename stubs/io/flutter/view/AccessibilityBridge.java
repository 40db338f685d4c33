// Stand-in for the Flutter embedding's AccessibilityBridge (io.flutter.view): isReleased is set once the bridge
// is released; setAccessibilityFeature(featureId, enabled) records an accessibility feature (e.g. animations off)
// that is then sent to Dart.
package io.flutter.view;

import java.util.HashMap;
import java.util.Map;

public class AccessibilityBridge {
    public boolean isReleased;
    public final Map<Integer, Boolean> features = new HashMap<>();

    public void setAccessibilityFeature(int featureId, boolean enabled) {
        features.put(featureId, enabled);
    }
}
