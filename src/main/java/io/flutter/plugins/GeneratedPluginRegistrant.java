package io.flutter.plugins;

import io.flutter.embedding.engine.FlutterEngine;

/** Adds every plugin of the app to the engine's registry. */
public final class GeneratedPluginRegistrant {
    private GeneratedPluginRegistrant() {
    }

    public static void registerWith(FlutterEngine flutterEngine) {
        flutterEngine.getPlugins().add(new unnamed.AuthSessionPlugin());
        flutterEngine.getPlugins().add(new unnamed.ContactsPlugin());
    }
}
