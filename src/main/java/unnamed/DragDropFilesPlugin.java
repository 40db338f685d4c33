/*
 * Flutter plugin that copies content URIs, whether picked or dropped, into the app cache and
 * reports them to Dart. Attaching to the engine starts a worker HandlerThread and opens the
 * "dev.comon.files" method channel and its "/drop" event channel. A DragListener is put on the
 * activity's content view only while Dart listens for drops and an activity is attached. Whichever
 * of onListen and onAttachedToActivity comes second installs it, so their order does not matter.
 * Picker results come back through onActivityResult and answer the one stored pendingResult. When
 * there are URIs, the copying is posted to the worker thread. copyUriToCache puts each file in its
 * own UUID folder and describes it as a map.
 */
package unnamed;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipDescription;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.view.DragEvent;
import android.view.View;

import io.flutter.embedding.engine.plugins.FlutterPlugin;
import io.flutter.embedding.engine.plugins.activity.ActivityPluginBinding;
import io.flutter.plugin.common.MethodChannel;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import io.flutter.embedding.engine.plugins.FlutterPlugin.FlutterPluginBinding;
import io.flutter.embedding.engine.plugins.activity.ActivityAware;
import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.PluginRegistry;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.io.FilesKt;
import kotlin.io.CloseableKt;
import kotlin.text.StringsKt;
import kotlin.io.ByteStreamsKt;

public final class DragDropFilesPlugin implements EngineLifecycleListener, ActivityAware, EventStreamHandler, PluginRegistry.ActivityResultListener {
    /**
     * Request code that onActivityResult treats as this plugin's own picker result.
     */
    static final int pickCode = 49393;
    public Activity activity;
    public ActivityPluginBinding activityBinding;
    public Context context;
    public MethodChannel methodChannel;
    public EventStream dropChannel;
    /**
     * The single outstanding picker call; it is cleared before it is answered, so it is answered
     * at most once.
     */
    public MethodChannel.Result pendingResult;
    /**
     * Non-null only while Dart listens on the drop channel; the drag listener is installed only
     * then.
     */
    public StreamHandlerSink eventSink;
    /**
     * The view that currently holds this plugin's DragListener; any previous holder is detached
     * before it is replaced.
     */
    public View dragView;
    public HandlerThread workerThread;
    /**
     * Runs file copies on the worker thread; it is null until onAttachedToEngine.
     */
    public Handler workerHandler;
    public final Handler mainHandler = new Handler(Looper.getMainLooper());

    /** Returns true when the clip carries no text mime type. */
    public static boolean hasNoTextMime(ClipDescription clipDescription) {
        IntSpan range = RangeHelpers.until(0, clipDescription.getMimeTypeCount());
        // A clip with zero mime types counts as having no text type.
        if (range instanceof Collection && ((Collection) range).isEmpty()) {
            return true;
        }
        Iterator iterator = range.iterator();
        while (true) {
            IntSpanIterator it = (IntSpanIterator) iterator;
            if (!it.hasMore) {
                return true;
            }
            String mime = clipDescription.getMimeType(it.nextInt());
            // For example, types "image/png" and "text/plain" give false; "image/png" alone runs
            // off the end of the range and gives true.
            if (mime.startsWith("text/") || mime.equals("text/vnd.android.intent")) {
                return false;
            }
        }
    }

    public static final LinkedHashMap dragEventToMap(DragEvent event, float density, String type) {
        KeyValuePair[] pairs = new KeyValuePair[3];
        pairs[0] = new KeyValuePair("type", type);
        // Pixel coordinates are divided by density to get logical units, e.g. x 300 at density 2.0
        // becomes 150.0.
        Float x = event.getX() / density;
        pairs[1] = new KeyValuePair("x", x);
        Float y = event.getY() / density;
        pairs[2] = new KeyValuePair("y", y);
        return MapUtils.mapOf(pairs);
    }

    @Override
    public final boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        // Other request codes belong to other listeners; returning false leaves them unhandled
        // here.
        if (requestCode != pickCode) {
            return false;
        }
        MethodChannel.Result result = this.pendingResult;
        // The code is still claimed even when no call is waiting, so no other listener receives
        // it.
        if (result == null) {
            return true;
        }
        this.pendingResult = null;
        List empty = CollectionsKt.emptyList();
        List filtered;
        // A cancelled pick or missing data gives an empty list.
        if (resultCode == Activity.RESULT_OK && data != null) {
            ClipData clip = data.getClipData();
            // Multi-select results come as ClipData; a single pick comes through getData instead.
            if (clip != null) {
                IntSpan range = RangeHelpers.until(0, clip.getItemCount());
                ArrayList out = new ArrayList<>();
                Iterator iterator = range.iterator();
                while (true) {
                    IntSpanIterator it = (IntSpanIterator) iterator;
                    if (!it.hasMore) {
                        break;
                    }
                    Uri uri = clip.getItemAt(it.nextInt()).getUri();
                    // Clip items without a URI are dropped.
                    if (uri != null) {
                        out.add(uri);
                    }
                }
                filtered = out;
            } else {
                Uri uri = data.getData();
                if (uri != null) {
                    filtered = CollectionsKt.listOf(uri);
                } else {
                    filtered = empty;
                }
            }
        } else {
            filtered = empty;
        }
        if (filtered.isEmpty()) {
            // An empty selection is answered at once, on the calling thread, without the worker.
            result.success(empty);
            return true;
        }
        Handler handler = this.workerHandler;
        if (handler == null) {
            // Reached only if a pick finishes before onAttachedToEngine has created the worker.
            Intrinsics.throwUninitializedPropertyAccessException("background");
            throw null;
        }
        // Copying the picked files happens off the main thread
        handler.post(new ThreeValueTask(filtered, this, result, 5));
        return true;
    }

    /** Copies the content behind the uri into a fresh folder of the cache directory. */
    public final Map copyUriToCache(Uri uri) throws IOException {
        Context context = this.context;
        if (context == null) {
            Intrinsics.throwUninitializedPropertyAccessException("context");
            throw null;
        }
        ContentResolver resolver = context.getContentResolver();
        // Only the "_display_name" column of the first row is read.
        Cursor cursor = resolver.query(uri, new String[]{"_display_name"}, null, null, null);
        String displayName = null;
        if (cursor != null) {
            try {
                if (cursor.moveToFirst()) {
                    displayName = cursor.getString(0);
                }
            } catch (Throwable e) {
                CloseableKt.closeFinally(cursor, e);
                throw e;
            }
            cursor.close();
        }
        if (displayName == null) {
            String lastPathSegment = uri.getLastPathSegment();
            if (lastPathSegment != null) {
                // Keeps only the text after the last '/', e.g. "primary:docs/a.pdf" becomes
                // "a.pdf".
                displayName = StringsKt.substringAfterLast(lastPathSegment, '/', lastPathSegment);
            } else {
                displayName = "file";
            }
        }
        Context cacheContext = this.context;
        if (cacheContext == null) {
            Intrinsics.throwUninitializedPropertyAccessException("context");
            throw null;
        }
        File base = cacheContext.getCacheDir();
        // A random folder per file keeps two files with the same name from overwriting each other.
        File target = new File(base, "comon_files_received/" + UUID.randomUUID());
        if (target.mkdirs()) {
            // The display name must not leave the target folder
            String sanitized = StringsKt.trim(displayName.replace('/', '_')).toString();
            // For example, "../x" becomes ".._x", while a name of spaces trims to empty and
            // becomes "file".
            String name = sanitized.length() != 0 && !sanitized.equals(".") && !sanitized.equals("..") ? sanitized : "file";
            File out = new File(target, name);
            InputStream input;
            try {
                input = resolver.openInputStream(uri);
                // A provider that returns no stream is turned into an IOException, so the catch
                // below removes the empty folder.
                if (input == null) {
                    throw new IOException("No stream for " + uri);
                }
            } catch (Exception e) {
                FilesKt.deleteRecursively(target);
                throw e;
            }
            // The output is closed before the input; on any failure both streams are closed and
            // the partial folder is deleted before rethrowing.
            try {
                try {
                    FileOutputStream output = new FileOutputStream(out);
                    try {
                        ByteStreamsKt.copyTo(input, output, 8192);
                    } catch (Throwable e) {
                        CloseableKt.closeFinally(output, e);
                        throw e;
                    }
                    output.close();
                } catch (Throwable e) {
                    CloseableKt.closeFinally(input, e);
                    throw e;
                }
                input.close();
            } catch (Exception e) {
                FilesKt.deleteRecursively(target);
                throw e;
            }
            KeyValuePair[] pairs = new KeyValuePair[4];
            pairs[0] = new KeyValuePair("path", out.getPath());
            pairs[1] = new KeyValuePair("name", out.getName());
            pairs[2] = new KeyValuePair("mimeType", resolver.getType(uri));
            pairs[3] = new KeyValuePair("owned", Boolean.TRUE);
            return MapUtils.mapOf(pairs);
        }
        // When the folder cannot be created, reportFailure gets the target and the prefix "Cannot
        // create "; if it returns, the result is null.
        BundleMapper.reportFailure(target, "Cannot create ");
        return null;
    }

    /**
     * Keeps clip order; items without a URI, or whose copy throws or returns null, are left out,
     * so the list can be shorter than the clip.
     */
    public final ArrayList copyClipItems(ClipData clip) {
        IntSpan range = RangeHelpers.until(0, clip.getItemCount());
        ArrayList items = new ArrayList<>();
        Iterator iterator = range.iterator();
        while (true) {
            IntSpanIterator it = (IntSpanIterator) iterator;
            if (!it.hasMore) {
                return items;
            }
            Uri uri = clip.getItemAt(it.nextInt()).getUri();
            Map map = null;
            if (uri != null) {
                try {
                    map = copyUriToCache(uri);
                } catch (Exception e) {
                    // Items that cannot be copied are skipped
                }
            }
            if (map != null) {
                items.add(map);
            }
        }
    }

    @Override
    public final void onAttachedToActivity(ActivityPluginBinding binding) {
        this.activity = binding.getActivity();
        this.activityBinding = binding;
        // Needed for picker results to reach onActivityResult.
        binding.addActivityResultListener(this);
        // Installs the drop listener here only if Dart was already listening; otherwise onListen
        // does it later.
        if (this.eventSink != null) {
            Activity current = this.activity;
            if (current != null) {
                View content = current.findViewById(android.R.id.content);
                if (content != null) {
                    View previous = this.dragView;
                    if (previous != null) {
                        // Detaching the old view keeps the listener on just one view.
                        previous.setOnDragListener(null);
                    }
                    this.dragView = null;
                    content.setOnDragListener(new DragListener(this));
                    this.dragView = content;
                }
            }
        }
    }

    @Override
    public final void onAttachedToEngine(FlutterPluginBinding binding) {
        BinaryMessenger messenger = binding.binaryMessenger;
        Context appContext = binding.applicationContext;
        this.context = appContext;
        HandlerThread thread = new HandlerThread("ExampleFiles");
        thread.start();
        this.workerThread = thread;
        HandlerThread worker = this.workerThread;
        if (worker == null) {
            Intrinsics.throwUninitializedPropertyAccessException("worker");
            throw null;
        }
        Looper looper = worker.getLooper();
        // A handler on the worker looper, so posted copy jobs run one after another off the main
        // thread.
        this.workerHandler = new Handler(looper);
        (this.methodChannel = new MethodChannel(messenger, "dev.comon.files")).setMethodCallHandler(new MultiChannelHandler(4, this));
        (this.dropChannel = new EventStream(messenger, "dev.comon.files/drop")).setStreamHandler(this);
    }

    @Override
    public final void onCancel(Object arguments) {
        // Stops drop delivery: the sink and the view listener are cleared together.
        this.eventSink = null;
        View view = this.dragView;
        if (view != null) {
            view.setOnDragListener(null);
        }
        this.dragView = null;
    }

    @Override
    public final void onDetachedFromActivity() {
        View view = this.dragView;
        if (view != null) {
            view.setOnDragListener(null);
        }
        this.dragView = null;
        ActivityPluginBinding binding = this.activityBinding;
        if (binding != null) {
            binding.removeActivityResultListener(this);
        }
        this.activityBinding = null;
        this.activity = null;
        MethodChannel.Result result = this.pendingResult;
        if (result != null) {
            // A picker call still waiting when the activity goes away gets an empty list instead
            // of never being answered.
            result.success(CollectionsKt.emptyList());
        }
        this.pendingResult = null;
    }

    @Override
    public final void onDetachedFromActivityForConfigChanges() {
        View view = this.dragView;
        if (view != null) {
            view.setOnDragListener(null);
        }
        this.dragView = null;
        // Unlike a full detach, pendingResult is kept, so a pick that finishes after the activity
        // is recreated can still answer it.
        ActivityPluginBinding binding = this.activityBinding;
        if (binding != null) {
            binding.removeActivityResultListener(this);
        }
        this.activityBinding = null;
        this.activity = null;
    }

    @Override
    public final void onDetachedFromEngine(FlutterPluginBinding binding) {
        // Throws if the channels were never created, i.e. the plugin was never attached to the
        // engine.
        MethodChannel channel = this.methodChannel;
        if (channel == null) {
            Intrinsics.throwUninitializedPropertyAccessException("methods");
            throw null;
        }
        channel.setMethodCallHandler(null);
        EventStream drops = this.dropChannel;
        if (drops == null) {
            Intrinsics.throwUninitializedPropertyAccessException("drops");
            throw null;
        }
        drops.setStreamHandler(null);
        View view = this.dragView;
        if (view != null) {
            view.setOnDragListener(null);
        }
        this.dragView = null;
        HandlerThread worker = this.workerThread;
        if (worker == null) {
            Intrinsics.throwUninitializedPropertyAccessException("worker");
            throw null;
        }
        // quitSafely lets messages already due, such as queued copies, run before the thread ends.
        worker.quitSafely();
    }

    @Override
    public final void onListen(Object arguments, EventSink sink) {
        this.eventSink = (StreamHandlerSink) sink;
        Activity current = this.activity;
        if (current != null) {
            View content = current.findViewById(android.R.id.content);
            if (content != null) {
                View previous = this.dragView;
                if (previous != null) {
                    previous.setOnDragListener(null);
                }
                this.dragView = null;
                content.setOnDragListener(new DragListener(this));
                this.dragView = content;
            }
        }
    }

    @Override
    public final void onReattachedToActivityForConfigChanges(ActivityPluginBinding binding) {
        // Reattaching repeats the full attach, which registers the result listener again and
        // reinstalls the drag listener.
        onAttachedToActivity(binding);
    }
}
