package dev.flida.comon;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipDescription;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.ActionMode;
import android.view.DragEvent;
import android.view.Menu;
import android.view.View;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import org.robolectric.shadows.ShadowStatFs;

/**
 * Device-side actions for the files and text menu jobs: files to pick or drop (shared through the app's file
 * provider), the clipboard, drag events on the content view, choosing an item of the floating text menu, the
 * activity a call started, and disk statistics.
 */
public final class FilesHost {
    private FilesHost() {
    }

    /** Writes text into the app's files dir; returns its path and its content Uri from the file provider. */
    public static Map<String, Object> writeFile(Context context, String name, String text) throws IOException {
        File file = new File(context.getFilesDir(), name);
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(text.getBytes(StandardCharsets.UTF_8));
        }
        Map<String, Object> map = new LinkedHashMap<>();
        map.put("path", file.getPath());
        map.put("uri", unnamed.FileUris.getUriForFile(context, context.getPackageName() + ".comon.files", file).toString());
        return map;
    }

    /** A clip of Uris (mime types from the resolver), or of one text when text is given. */
    public static ClipData clip(Context context, List<?> uris, String text) {
        if (text != null) {
            return ClipData.newPlainText("text", text);
        }
        ClipData clip = null;
        for (Object uri : uris) {
            if (clip == null) {
                clip = ClipData.newUri(context.getContentResolver(), "files", Uri.parse((String) uri));
            } else {
                clip.addItem(context.getContentResolver(), new ClipData.Item(Uri.parse((String) uri)));
            }
        }
        return clip;
    }

    public static void setClipboard(Context context, ClipData clip) {
        ((ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE)).setPrimaryClip(clip);
    }

    /**
     * Delivers a drag event (started, entered, location, exited, drop, ended) at x, y (pixels) to the drag
     * listener of the content view, as the window does; returns what the listener answered, or null if none.
     */
    public static Boolean drag(Activity activity, String action, float x, float y, ClipData clip) throws Exception {
        int code = List.of("", "started", "location", "drop", "ended", "entered", "exited").indexOf(action);
        ClipDescription description = clip != null ? clip.getDescription() : null;
        Method obtain = null;
        for (Method m : DragEvent.class.getDeclaredMethods()) {
            if (m.getName().equals("obtain") && (obtain == null || m.getParameterCount() > obtain.getParameterCount())) {
                obtain = m;
            }
        }
        Class<?>[] types = obtain.getParameterTypes();
        Object[] args = new Object[types.length];
        int ints = 0;
        int floats = 0;
        for (int i = 0; i < types.length; i++) {
            if (types[i] == int.class) {
                args[i] = ints++ == 0 ? code : 0;
            } else if (types[i] == float.class) {
                args[i] = floats == 0 ? x : floats == 1 ? y : 0f;
                floats++;
            } else if (types[i] == boolean.class) {
                args[i] = false;
            } else if (types[i] == ClipDescription.class) {
                args[i] = description;
            } else if (types[i] == ClipData.class) {
                args[i] = code == DragEvent.ACTION_DROP ? clip : null;
            }
        }
        obtain.setAccessible(true);
        DragEvent event = (DragEvent) obtain.invoke(null, args);
        View content = activity.findViewById(android.R.id.content);
        Field infoField = View.class.getDeclaredField("mListenerInfo");
        infoField.setAccessible(true);
        Object info = infoField.get(content);
        if (info == null) {
            return null;
        }
        Field listenerField = info.getClass().getDeclaredField("mOnDragListener");
        listenerField.setAccessible(true);
        View.OnDragListener listener = (View.OnDragListener) listenerField.get(info);
        return listener == null ? null : listener.onDrag(content, event);
    }

    /** The floating text menu open on the activity's window, or null. */
    public static ActionMode floatingMenu(Activity activity) throws Exception {
        View decor = activity.getWindow().getDecorView();
        Field field = decor.getClass().getDeclaredField("mFloatingActionMode");
        field.setAccessible(true);
        return (ActionMode) field.get(decor);
    }

    /** The titles of the open floating menu's items (null when no menu is open). */
    public static List<Object> menuTitles(Activity activity) throws Exception {
        ActionMode mode = floatingMenu(activity);
        if (mode == null) {
            return null;
        }
        List<Object> titles = new ArrayList<>();
        Menu menu = mode.getMenu();
        for (int i = 0; i < menu.size(); i++) {
            titles.add(String.valueOf(menu.getItem(i).getTitle()));
        }
        return titles;
    }

    /** Taps the item with this title in the open floating menu, as the user does; false if there is none. */
    public static boolean chooseMenuItem(Activity activity, String title) throws Exception {
        ActionMode mode = floatingMenu(activity);
        if (mode == null) {
            return false;
        }
        Menu menu = mode.getMenu();
        for (int i = 0; i < menu.size(); i++) {
            if (title.contentEquals(menu.getItem(i).getTitle())) {
                return menu.performIdentifierAction(menu.getItem(i).getItemId(), 0);
            }
        }
        return false;
    }

    /** The next activity the app started: action, data, type, flags, package, component, and the text a viewer reads from a content Uri. */
    public static Map<String, Object> nextStarted(Activity activity) throws IOException {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        if (intent == null) {
            return null;
        }
        Map<String, Object> map = new LinkedHashMap<>();
        map.put("action", intent.getAction());
        map.put("data", String.valueOf(intent.getData()));
        map.put("type", intent.getType());
        map.put("flags", intent.getFlags());
        map.put("package", intent.getPackage());
        map.put("component", intent.getComponent() == null ? null : intent.getComponent().flattenToShortString());
        if (intent.getData() != null && "content".equals(intent.getData().getScheme())) {
            try (InputStream in = activity.getContentResolver().openInputStream(intent.getData())) {
                map.put("text", new String(in.readAllBytes(), StandardCharsets.UTF_8));
            }
        }
        return map;
    }

    /** Sets what the volume holding path reports (blocks of 4096 bytes). */
    public static void statFs(String path, int blocks, int availableBlocks) {
        ShadowStatFs.registerStats(path, blocks, availableBlocks, availableBlocks);
    }
}
