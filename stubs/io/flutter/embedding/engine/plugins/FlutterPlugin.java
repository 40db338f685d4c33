// Stand-in for the Flutter embedding: a plugin the engine attaches, and what the engine hands it.
package io.flutter.embedding.engine.plugins;

import android.content.Context;
import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.view.TextureRegistry;

public interface FlutterPlugin {
    void onAttachedToEngine(FlutterPluginBinding binding);

    void onDetachedFromEngine(FlutterPluginBinding binding);

    /** What the engine hands a plugin: the application context, the engine, its messenger and its textures. */
    class FlutterPluginBinding {
        public final Context applicationContext;
        public final Object flutterEngine;
        public final BinaryMessenger binaryMessenger;
        public final TextureRegistry textureRegistry;

        public FlutterPluginBinding(Context applicationContext, Object flutterEngine, BinaryMessenger binaryMessenger,
                TextureRegistry textureRegistry) {
            this.applicationContext = applicationContext;
            this.flutterEngine = flutterEngine;
            this.binaryMessenger = binaryMessenger;
            this.textureRegistry = textureRegistry;
        }

        public Context getApplicationContext() {
            return applicationContext;
        }

        public BinaryMessenger getBinaryMessenger() {
            return binaryMessenger;
        }
    }
}
