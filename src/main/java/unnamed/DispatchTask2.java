package unnamed;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * One Runnable whose work is chosen by kind, over three values given at construction (each kind casts them
 * to the types it expects).
 */
public final class DispatchTask2 implements Runnable {
    public final Object first;
    public final Object second;
    public final Object third;
    public final int kind;

    public DispatchTask2(Object first, Object second, Object third, int kind) {
        this.first = first;
        this.second = second;
        this.third = third;
        this.kind = kind;
    }

    @Override
    public void run() {
        switch (kind) {
            case 9: {
                // Phone book read, on the plugin's executor; the reply is posted to the main thread.
                ContactsPlugin plugin = (ContactsPlugin) first;
                io.flutter.plugin.common.a result = (io.flutter.plugin.common.a) second;
                try {
                    Map<String, Object> data = new LinkedHashMap<>();
                    data.put("region", third);
                    data.put("contacts", plugin.readContacts());
                    plugin.mainHandler.post(() -> result.success(data));
                } catch (RuntimeException e) {
                    plugin.mainHandler.post(() -> result.error("read_failed", e.getMessage(), null));
                }
                return;
            }
            case 17: {
                // An image asset loader's bitmap, on its executor: handed on with its format; the load is then done.
                ImageProcessor processor = (ImageProcessor) ((PluginDelegate) first).delegate;
                processor.dispatcher.onBitmap((android.graphics.Bitmap) second, (VideoFormat) third);
                processor.progress = 100;
                return;
            }
            case 21: {
                // Main: a recording stopped by itself: its last progress, then the stop with its reason.
                CameraController controller = (CameraController) first;
                controller.listener.invoke((Map) second);
                Map stopped = new LinkedHashMap();
                stopped.put("type", "stopped");
                stopped.put("reason", third);
                controller.listener.invoke(stopped);
                return;
            }
            case 22:
                // Main: answers a reply function with (map, error code).
                ((kotlin.jvm.functions.Function2) first).invoke(second, third);
                return;
            default:
                throw new IllegalStateException("DispatchTask2 has no kind " + kind);
        }
    }
}
