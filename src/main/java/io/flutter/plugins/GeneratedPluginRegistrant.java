/*
 * Registers eleven plugin objects with a Flutter engine's plugin registry, one call to add for
 * each, in a fixed order.
 */
package io.flutter.plugins;

import io.flutter.embedding.engine.FlutterEngine;

/** Adds every plugin of the app to the engine's registry. */
public final class GeneratedPluginRegistrant {
    /**
     * The class only carries the static method, so it is never instantiated.
     */
    private GeneratedPluginRegistrant() {
    }

    /**
     * Each call builds a fresh instance of every plugin, so two engines never share plugin
     * objects.
     */
    public static void registerWith(FlutterEngine flutterEngine) {
        flutterEngine.getPlugins().add(new unnamed.AuthSessionPlugin());
        flutterEngine.getPlugins().add(new unnamed.BackgroundTracker());
        flutterEngine.getPlugins().add(new unnamed.CameraPlugin());
        flutterEngine.getPlugins().add(new unnamed.ContactsPlugin());
        flutterEngine.getPlugins().add(new unnamed.DeviceCalendarPlugin());
        flutterEngine.getPlugins().add(new unnamed.DragDropFilesPlugin());
        flutterEngine.getPlugins().add(new unnamed.MediaGalleryPlugin());
        flutterEngine.getPlugins().add(new unnamed.NotificationPushPlugin());
        flutterEngine.getPlugins().add(new unnamed.SharePlugin());
        flutterEngine.getPlugins().add(new unnamed.TextMenu());
        flutterEngine.getPlugins().add(new unnamed.VideoPlayerPlugin());
    }
}
