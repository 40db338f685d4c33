package unnamed;

import io.flutter.embedding.engine.plugins.FlutterPlugin;

/** Engine attach and detach callbacks. */
public interface EngineLifecycleListener {
  /**
   * Both callbacks receive the Flutter plugin binding of the engine involved.
   */
  void onAttachedToEngine(FlutterPlugin.FlutterPluginBinding flutterPluginBinding);

  void onDetachedFromEngine(FlutterPlugin.FlutterPluginBinding flutterPluginBinding);
}
