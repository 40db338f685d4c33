/*
 * Declares the two callbacks a Flutter plugin receives when attached to and detached from an
 * engine.
 */
package unnamed;

import io.flutter.embedding.engine.plugins.FlutterPlugin;
import io.flutter.embedding.engine.plugins.FlutterPlugin.FlutterPluginBinding;

/** Engine attach and detach callbacks. */
public interface EngineLifecycleListener extends FlutterPlugin {
  void onAttachedToEngine(FlutterPluginBinding flutterPluginBinding);

  void onDetachedFromEngine(FlutterPluginBinding flutterPluginBinding);
}
