/*
 * Forwards one preparation job's progress to Dart. Each invoke packs the job id and value into a
 * map and posts the channel call to the main thread.
 */
package unnamed;

import java.util.LinkedHashMap;
import java.util.Map;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/** Sends a preparation job's progress (0..1) to Dart on the main thread while the plugin is attached. */
public final class ProgressCallback implements Function1 {
    public final MediaGalleryPlugin plugin;
    public final long jobId;

    public ProgressCallback(MediaGalleryPlugin plugin, long jobId) {
        this.plugin = plugin;
        this.jobId = jobId;
    }

    @Override
    public Object invoke(Object progress) {
        Map<String, Object> args = new LinkedHashMap<>();
        args.put("jobId", jobId);
        args.put("progress", progress);
        // The attached check runs when the posted task executes, not when invoke is called.
        // Progress queued before the plugin detaches is therefore dropped instead of being sent.
        plugin.mainHandler.post(() -> {
            if (plugin.attached) {
                plugin.videoChannel.invokeMethod(VideoDartMethods.PREPARATION_PROGRESS, args);
            }
        });
        return Unit.INSTANCE;
    }
}
