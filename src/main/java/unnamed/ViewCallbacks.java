/*
 * Declares hooks to attach a Flutter accessibility bridge and to set, query or clear integer
 * feature ids.
 */
package unnamed;

public interface ViewCallbacks {
   void attachAccessibility(io.flutter.view.AccessibilityBridge bridge);

   boolean hasFeature(int id);

   void setFeature(int id);

   void clearFeatures();
}
