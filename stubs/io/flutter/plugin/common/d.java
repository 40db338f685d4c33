// Stand-in for the Flutter embedding (io.flutter.plugin.common.MethodChannel.MethodCallHandler under its shrunk name).
package io.flutter.plugin.common;

/** Handles the method calls that arrive on a method channel. */
public interface d {
    void onMethodCall(MethodCall call, MethodChannel.Result result);
}
