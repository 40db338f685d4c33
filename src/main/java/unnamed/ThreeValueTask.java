package unnamed;

import io.flutter.plugin.common.MethodChannel;
import java.util.List;
import java.util.ArrayList;
import android.os.StatFs;
import android.net.Uri;
import android.content.ClipData;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * One Runnable whose work is chosen by kind, over three values given at construction (each kind casts them
 * to the types it expects).
 */
public final class ThreeValueTask implements Runnable {
    public final Object first;
    public final Object second;
    public final Object third;
    public final int kind;

    public ThreeValueTask(Object first, Object second, Object third, int kind) {
        this.first = first;
        this.second = second;
        this.third = third;
        this.kind = kind;
    }

    @Override
    public void run() {
        switch (kind) {
            case 1: {
                // Worker: saveToGallery: stores the file or bytes as a new MediaStore item (pending until written).
                MediaGalleryPlugin plugin = (MediaGalleryPlugin) first;
                MethodChannel.Result result = (MethodChannel.Result) second;
                GallerySaveRequest request = (GallerySaveRequest) third;
                android.content.ContentResolver resolver = plugin.context.getContentResolver();
                android.net.Uri item = null;
                try {
                    android.content.ContentValues values = new android.content.ContentValues();
                    values.put(android.provider.MediaStore.MediaColumns.DISPLAY_NAME, request.fileName);
                    String type = java.net.URLConnection.guessContentTypeFromName(request.fileName);
                    values.put(android.provider.MediaStore.MediaColumns.MIME_TYPE,
                            type != null ? type : request.isVideo ? "video/mp4" : "image/jpeg");
                    if (request.creationTime != null) {
                        values.put(android.provider.MediaStore.MediaColumns.DATE_TAKEN, request.creationTime);
                    }
                    boolean pending = android.os.Build.VERSION.SDK_INT >= 29;
                    if (pending) {
                        values.put(android.provider.MediaStore.MediaColumns.IS_PENDING, 1);
                    }
                    item = resolver.insert(request.isVideo ? android.provider.MediaStore.Video.Media.EXTERNAL_CONTENT_URI
                            : android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                    if (item == null) {
                        throw new PluginException("encoding");
                    }
                    try (java.io.OutputStream out = resolver.openOutputStream(item)) {
                        if (request.bytes != null) {
                            out.write(request.bytes);
                        } else if (request.path != null) {
                            java.nio.file.Files.copy(new java.io.File(request.path).toPath(), out);
                        } else {
                            throw new PluginException("invalidSource");
                        }
                    }
                    if (pending) {
                        values.clear();
                        values.put(android.provider.MediaStore.MediaColumns.IS_PENDING, 0);
                        resolver.update(item, values, null, null);
                    }
                    MediaGalleryPlugin.postResult(plugin, result, "saved", null, 4);
                } catch (Exception e) {
                    if (item != null) {
                        resolver.delete(item, null, null);
                    }
                    MediaGalleryPlugin.postResult(plugin, result, null,
                            e instanceof java.nio.file.NoSuchFileException ? new PluginException("invalidSource") : e, 2);
                }
                return;
            }
            case 3: {
                // Control thread: builds a video session's player over its comon-video byte source.
                VideoControl control = (VideoControl) first;
                VideoPlayerPlugin plugin = (VideoPlayerPlugin) second;
                if (control.disposed) {
                    return;
                }
                ExoPlayerImpl player = new ExoPlayerImpl(plugin.context, new CacheDataSource(control.playbackTimer),
                        control.playbackTimer.length, control, control);
                control.player = player;
                control.surface = (android.view.Surface) third;
                player.setSurface(control.surface);
                control.applyVolume();
                try {
                    player.prepare();
                } catch (Exception e) {
                    control.onPlayerError(new PlaybackError(e instanceof java.io.IOException ? 2000 : 4005, String.valueOf(e)));
                    return;
                }
                control.publishState();
                return;
            }
            case 9: {
                // Phone book read, on the plugin's executor; the reply is posted to the main thread.
                ContactsPlugin plugin = (ContactsPlugin) first;
                MethodChannel.Result result = (MethodChannel.Result) second;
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
            case 5: {
                // Picked files, on the files worker: each uri is copied into the cache (an item that fails is
                // skipped, as in copyClipItems) and the list is answered on the main thread.
                DragDropFilesPlugin plugin = (DragDropFilesPlugin) second;
                ArrayList files = new ArrayList();
                for (Object uri : (List) first) {
                    try {
                        Map file = plugin.copyUriToCache((Uri) uri);
                        if (file != null) {
                            files.add(file);
                        }
                    } catch (Exception e) {
                        // skipped
                    }
                }
                plugin.mainHandler.post(new DispatchTask(22, third, files));
                return;
            }
            case 6: {
                // Clipboard files, on the files worker.
                DragDropFilesPlugin plugin = (DragDropFilesPlugin) first;
                plugin.mainHandler.post(new DispatchTask(22, third, plugin.copyClipItems((ClipData) second)));
                return;
            }
            case 7: {
                // The bytes free for the app on the volume holding the path (null when the path cannot be read).
                DragDropFilesPlugin plugin = (DragDropFilesPlugin) first;
                Long available;
                try {
                    available = new StatFs((String) second).getAvailableBytes();
                } catch (IllegalArgumentException e) {
                    available = null;
                }
                plugin.mainHandler.post(new DispatchTask(19, third, available));
                return;
            }
            default:
                throw new IllegalStateException("ThreeValueTask has no kind " + kind);
        }
    }
}
