// Stand-in for the Flutter embedding: the engine. It holds the messenger and the texture registry, starts the
// system channels (back gesture, keyboard, settings, localization), adds plugins and hands each its binding,
// and once an activity is attached hands the activity-aware plugins the activity binding, to which it
// forwards permission results, activity results and new intents.
package io.flutter.embedding.engine;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.text.format.DateFormat;
import io.flutter.embedding.engine.dart.DartMessenger;
import io.flutter.embedding.engine.plugins.FlutterPlugin;
import io.flutter.embedding.engine.plugins.activity.ActivityAware;
import io.flutter.embedding.engine.plugins.activity.ActivityPluginBinding;
import io.flutter.embedding.engine.renderer.FlutterRenderer;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import unnamed.LocaleHandler;
import unnamed.MessengerHandle;
import unnamed.PluginBinding;
import unnamed.PluginDelegate;
import unnamed.SettingsChannelHolder;

public class FlutterEngine {
    private final DartMessenger messenger = new DartMessenger();
    private final FlutterRenderer renderer = new FlutterRenderer();
    private final FlutterPlugin.FlutterPluginBinding pluginBinding;
    private final Plugins plugins = new Plugins();
    private ActivityPluginBinding activityBinding;
    private final SettingsChannelHolder settings;
    /** The localization channel's owner: sendLocales tells Dart the system locales. */
    public final LocaleHandler localization;

    public FlutterEngine(Context context) {
        pluginBinding = new FlutterPlugin.FlutterPluginBinding(context.getApplicationContext(), this, messenger, renderer);
        // The system channels the app's code serves, started as the real engine starts them.
        // flutter/backgesture on the messenger; flutter/keyboard through the messenger's facade (a PluginDelegate
        // over the DartMessenger as MessageBridge), as the real engine's DartExecutor wraps its DartMessenger.
        new PluginDelegate(messenger);
        new PluginDelegate((MessengerHandle) new PluginDelegate(0, messenger));
        settings = new SettingsChannelHolder(messenger);
        sendUserSettings(context);
        localization = new LocaleHandler(context, new PluginBinding(messenger));
        localization.sendLocales(context.getResources().getConfiguration());
    }

    /** Sends the user settings on flutter/settings, as the view does when it attaches and when they change. */
    public void sendUserSettings(Context context) {
        Configuration configuration = context.getResources().getConfiguration();
        Map<String, Object> message = new HashMap<>();
        message.put("textScaleFactor", configuration.fontScale);
        message.put("alwaysUse24HourFormat", DateFormat.is24HourFormat(context));
        message.put("platformBrightness", (configuration.uiMode & Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES ? "dark" : "light");
        settings.settingsChannel.send(message);
    }

    public DartMessenger getDartExecutor() {
        return messenger;
    }

    public FlutterRenderer getRenderer() {
        return renderer;
    }

    public Plugins getPlugins() {
        return plugins;
    }

    public ActivityPluginBinding getActivityBinding() {
        return activityBinding;
    }

    public void attachToActivity(Activity activity) {
        detachFromActivity();
        activityBinding = new ActivityPluginBinding(activity);
        for (FlutterPlugin plugin : plugins.list()) {
            if (plugin instanceof ActivityAware) {
                ((ActivityAware) plugin).onAttachedToActivity(activityBinding);
            }
        }
    }

    public void detachFromActivity() {
        if (activityBinding == null) {
            return;
        }
        for (FlutterPlugin plugin : plugins.list()) {
            if (plugin instanceof ActivityAware) {
                ((ActivityAware) plugin).onDetachedFromActivity();
            }
        }
        activityBinding = null;
    }

    public boolean onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        return activityBinding != null && activityBinding.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        return activityBinding != null && activityBinding.onActivityResult(requestCode, resultCode, data);
    }

    public void onNewIntent(Intent intent) {
        if (activityBinding != null) {
            activityBinding.onNewIntent(intent);
        }
    }

    public void destroy() {
        detachFromActivity();
        plugins.removeAll();
    }

    /** The engine's plugin registry. */
    public final class Plugins {
        private final Map<Class<?>, FlutterPlugin> added = new LinkedHashMap<>();

        public void add(FlutterPlugin plugin) {
            if (added.containsKey(plugin.getClass())) {
                return;
            }
            added.put(plugin.getClass(), plugin);
            plugin.onAttachedToEngine(pluginBinding);
            if (activityBinding != null && plugin instanceof ActivityAware) {
                ((ActivityAware) plugin).onAttachedToActivity(activityBinding);
            }
        }

        public FlutterPlugin get(Class<? extends FlutterPlugin> type) {
            return added.get(type);
        }

        public boolean has(Class<? extends FlutterPlugin> type) {
            return added.containsKey(type);
        }

        public List<FlutterPlugin> list() {
            return new ArrayList<>(added.values());
        }

        void removeAll() {
            for (FlutterPlugin plugin : list()) {
                plugin.onDetachedFromEngine(pluginBinding);
            }
            added.clear();
        }
    }
}
