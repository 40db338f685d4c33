package unnamed;

import android.content.Intent;

import io.flutter.embedding.engine.plugins.activity.ActivityPluginBinding;
import io.flutter.plugin.common.PluginRegistry;

/**
 * Waits for the result of one activity started for a request code (PluginDelegate.startForResult):
 * that result goes to the callback and the handler unregisters itself; other results pass on.
 */
public final class ActivityResultHandler implements PluginRegistry.ActivityResultListener {
    public final PluginDelegate owner;
    public final int requestCode;
    public final Callback callback;

    public ActivityResultHandler(PluginDelegate owner, int requestCode, Callback callback) {
        this.owner = owner;
        this.requestCode = requestCode;
        this.callback = callback;
    }

    @Override
    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != this.requestCode) {
            return false;
        }
        ((ActivityPluginBinding) owner.delegate).removeActivityResultListener(this);
        callback.onResult(resultCode, data);
        return true;
    }

    public interface Callback {
        void onResult(int resultCode, Intent data);
    }
}
