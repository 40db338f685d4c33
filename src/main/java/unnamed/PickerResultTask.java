/*
 * Turns a picker result Intent into selections off the main thread. URIs come from the ClipData,
 * or from the single data URI when there is no clip, and up to maxItems non-null ones are each
 * stored under a fresh random id in plugin.selectedMedia. The reply goes back through
 * MediaGalleryPlugin.postResult: the list with kind 4 on success, or the exception with kind 2 on
 * any failure.
 */
package unnamed;

import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;

import io.flutter.plugin.common.MethodChannel;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * On the worker: registers the items the system picker returned (at most maxItems) as selections and
 * replies [{id, video}], the ids serving selectedMediaThumbnail, loadSelectedMedia and releaseSelectedMedia.
 */
public final class PickerResultTask implements Runnable {
    public final int resultCode;
    public final Intent data;
    public final int maxItems;
    public final MediaGalleryPlugin plugin;
    public final MethodChannel.Result result;

    public PickerResultTask(int resultCode, Intent data, int maxItems, MediaGalleryPlugin plugin,
            MethodChannel.Result result) {
        this.resultCode = resultCode;
        this.data = data;
        this.maxItems = maxItems;
        this.plugin = plugin;
        this.result = result;
    }

    @Override
    public void run() {
        try {
            List<Uri> uris = new ArrayList<>();
            ClipData clip = data.getClipData();
            if (clip != null) {
                for (int i = 0; i < clip.getItemCount(); i++) {
                    uris.add(clip.getItemAt(i).getUri());
                }
            } else if (data.getData() != null) {
                uris.add(data.getData());
            }
            List<Map<String, Object>> selections = new ArrayList<>();
            for (Uri uri : uris) {
                // Null URIs are skipped, and once maxItems entries exist the rest are skipped too,
                // so three picked items with maxItems 2 yield two selections.
                if (uri == null || selections.size() >= maxItems) {
                    continue;
                }
                String type = plugin.context.getContentResolver().getType(uri);
                // A null type from the resolver counts as not video.
                boolean video = type != null && type.startsWith("video/");
                String id = UUID.randomUUID().toString();
                plugin.selectedMedia.put(id, new SelectedMedia(video, uri));
                // LinkedHashMap keeps id before video in each reply map.
                Map<String, Object> item = new LinkedHashMap<>();
                item.put("id", id);
                item.put("video", video);
                selections.add(item);
            }
            MediaGalleryPlugin.postResult(plugin, result, selections, null, 4);
        } catch (Exception e) {
            MediaGalleryPlugin.postResult(plugin, result, null, e, 2);
        }
    }
}
