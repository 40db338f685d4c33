package unnamed;

import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.MethodChannel;

/**
 * Flutter's localization channel "flutter/localization": the platform sends "setLocale" on it
 * (LocaleHandler.sendLocales); Dart asks "Localization.getStringResource" {key, locale?}, answered by
 * handler.getLocalizedResourceString. Other methods are not implemented.
 */
public final class PluginBinding {
    public final MethodChannel channel;
    public PluginDelegate handler;

    public PluginBinding(BinaryMessenger messenger) {
        channel = new MethodChannel(messenger, "flutter/localization");
        channel.setMethodCallHandler((call, result) -> {
            if (handler == null || !"Localization.getStringResource".equals(call.method)) {
                result.notImplemented();
                return;
            }
            result.success(handler.getLocalizedResourceString(call.argument("key"), call.argument("locale")));
        });
    }
}
