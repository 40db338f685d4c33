/*
 * Delivers the outcome of one video preparation to a Flutter method result, as a Kotlin
 * two-argument callback. A null error means success and the value is posted; otherwise only the
 * error is posted.
 */
package unnamed;

import io.flutter.plugin.common.MethodChannel;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;

/** The final reply of prepareVideo: (result map, null) or (null, failure), posted through the plugin. */
public final class PreparationResult implements Function2 {
    public final MediaGalleryPlugin plugin;
    public final MethodChannel.Result result;
    public final int kind;

    public PreparationResult(MediaGalleryPlugin plugin, MethodChannel.Result result, int kind) {
        this.plugin = plugin;
        this.result = result;
        this.kind = kind;
    }

    @Override
    public Object invoke(Object value, Object error) {
        if (error == null) {
            MediaGalleryPlugin.postResult(plugin, result, value, null, 4);
        } else {
            // A Throwable that is not an Exception is wrapped in a RuntimeException, so postResult
            // always receives an Exception. The last argument is 4 on the success path and 2 on
            // the failure path.
            MediaGalleryPlugin.postResult(plugin, result, null,
                    error instanceof Exception ? (Exception) error : new RuntimeException((Throwable) error), 2);
        }
        return Unit.INSTANCE;
    }
}
