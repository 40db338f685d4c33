package unnamed;

import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

import java.util.HashMap;
import java.util.Map;

/**
 * Handler of the "flutter/keyboard" channel: "getKeyboardState" answers the pressed keys (physical to
 * logical key id), read from the owner's delegate when it holds a map of them, else an empty map.
 * Other methods are not implemented.
 */
public final class KeyboardHandler implements MethodChannel.MethodCallHandler {
    public final PluginDelegate owner;

    public KeyboardHandler(PluginDelegate owner) {
        this.owner = owner;
    }

    @Override
    public void onMethodCall(MethodCall call, MethodChannel.Result result) {
        if (!"getKeyboardState".equals(call.method)) {
            result.notImplemented();
            return;
        }
        Map pressed = owner.delegate instanceof Map ? new HashMap((Map) owner.delegate) : new HashMap();
        result.success(pressed);
    }
}
