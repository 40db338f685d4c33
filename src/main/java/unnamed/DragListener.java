package unnamed;

import android.app.Activity;
import android.content.ClipDescription;
import android.view.DragAndDropPermissions;
import android.view.DragEvent;
import android.view.View;

/**
 * Watches drags over the content view for the "dev.comon.files/drop" stream. Only drags without a text
 * mime type are taken (text stays with Flutter); each step is sent as {type, x, y} with type enter, over,
 * leave or drop, and a drop also carries the copied "files".
 */
public final class DragListener implements View.OnDragListener {
    public final DragDropFilesPlugin plugin;

    public DragListener(DragDropFilesPlugin plugin) {
        this.plugin = plugin;
    }

    @Override
    public boolean onDrag(View view, DragEvent event) {
        String type;
        switch (event.getAction()) {
            case DragEvent.ACTION_DRAG_STARTED:
                ClipDescription description = event.getClipDescription();
                return description != null && DragDropFilesPlugin.hasNoTextMime(description);
            case DragEvent.ACTION_DRAG_ENTERED:
                type = "enter";
                break;
            case DragEvent.ACTION_DRAG_LOCATION:
                type = "over";
                break;
            case DragEvent.ACTION_DRAG_EXITED:
                type = "leave";
                break;
            case DragEvent.ACTION_DROP:
                type = "drop";
                break;
            default:
                return true;
        }
        java.util.LinkedHashMap map = DragDropFilesPlugin.dragEventToMap(event, view.getResources().getDisplayMetrics().density, type);
        if (type.equals("drop") && event.getClipData() != null && plugin.workerHandler != null) {
            // The read grant must be taken while the event is delivered; the worker copies, then releases it.
            Activity activity = plugin.activity;
            DragAndDropPermissions permissions = activity != null ? activity.requestDragAndDropPermissions(event) : null;
            plugin.workerHandler.post(new DispatchRunnable(plugin, event.getClipData(), permissions, map, 4));
            return true;
        }
        plugin.mainHandler.post(new DispatchTask(21, plugin, map));
        return true;
    }
}
