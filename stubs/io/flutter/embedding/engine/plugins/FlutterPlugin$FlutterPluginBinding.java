// Stand-in for the Flutter embedding: what the engine hands a plugin (FlutterPlugin.FlutterPluginBinding,
// under the spelling the code imports). Fields keep the letters the code reads: a = application context,
// b = engine, c = binary messenger, d = texture registry.
package io.flutter.embedding.engine.plugins;

import android.content.Context;
import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.view.TextureRegistry;

public class FlutterPlugin$FlutterPluginBinding {
    public final Context a;
    public final Context applicationContext;
    public final Object b;
    public final BinaryMessenger c;
    public final BinaryMessenger binaryMessenger;
    public final TextureRegistry d;

    public FlutterPlugin$FlutterPluginBinding(Context applicationContext, Object engine, BinaryMessenger messenger,
            TextureRegistry textureRegistry) {
        this.a = applicationContext;
        this.applicationContext = applicationContext;
        this.b = engine;
        this.c = messenger;
        this.binaryMessenger = messenger;
        this.d = textureRegistry;
    }

    public Context getApplicationContext() {
        return applicationContext;
    }

    public BinaryMessenger getBinaryMessenger() {
        return binaryMessenger;
    }
}
