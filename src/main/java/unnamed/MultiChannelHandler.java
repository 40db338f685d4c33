/*
 * Bundles many unrelated callbacks into one class: each instance holds a kind number and a target
 * object, and each method casts target either to a fixed type or to one chosen by kind, then
 * forwards the work to it. invoke passes a stored event to player, frame or IME listeners, and
 * onMethodCall serves Flutter method channels for file opening and picking, a floating text menu,
 * network status and sensor sampling periods. Other methods send gzip-compressed uploads, report
 * push registration, apply key-event replies and map times to sample indexes. The kind and target
 * set by a constructor must match the callback that later runs, or a cast throws
 * ClassCastException.
 */
package unnamed;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ClipDescription;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.hardware.SensorManager;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.Uri;
import android.os.Handler;
import android.util.Log;
import android.view.ActionMode;
import android.view.View;

import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.net.ConnectException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

import org.json.JSONException;
import org.json.JSONObject;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;

public final class MultiChannelHandler implements Listener, MethodChannel.MethodCallHandler, ListenerEvent, PositionSink, SampleIndexer, Receiver, PositionerSource, ValueCallback, ValueConsumer {
    // Selects which of the handled callbacks this instance carries out.
    public final int kind;
    /**
     * The object every callback works on; its real type is implied by kind or by the method
     * called, so it is stored as Object and cast at each use.
     */
    public final Object target;

    /**
     * Fixes kind at 19, which no case in invoke lists, so invoke takes its default branch and
     * treats the container as a ComponentContainer.
     */
    public MultiChannelHandler(ComponentContainer componentContainer, ChannelSentinel channelSentinel) {
        this.kind = 19;
        this.target = componentContainer;
    }

    @Override
    public final void invoke(Object listener) {
        // Each case casts both the stored target and the listener to the types its event needs; a
        // kind paired with the wrong target type fails here with ClassCastException.
        switch (kind) {
            case 16:
                final PlayerMenu menu = (PlayerMenu) target;
                ((PlayerEventListener) listener).onMenu(menu);
                return;
            case 17:
                final List list = (List) target;
                ((PlayerEventListener) listener).onItems(list);
                return;
            case 13:
                final Item item = (Item) target;
                ((PlayerEventListener) listener).onItem(item);
                return;
            case 14:
                final ErrorResult errorResult = (ErrorResult) target;
                ((PlayerEventListener) listener).onError(errorResult);
                return;
            case 15:
                final RendererHolder rendererHolder = (RendererHolder) target;
                ((PlayerEventListener) listener).onUpdate(rendererHolder.owner.payload);
                return;
            case 12:
                final Update update = (Update) target;
                ((PlayerEventListener) listener).onUpdate(update);
                return;
            case 8:
                final FrameCommand command = (FrameCommand) target;
                ((FrameListener) listener).onCommand(command);
                return;
            case 9:
                final DecoderCounters counters = (DecoderCounters) target;
                ((FrameListener) listener).onCommand(counters);
                return;
            case 10:
                final MediaLoadData mediaLoadData = (MediaLoadData) target;
                ((FrameListener) listener).onOptions(mediaLoadData);
                return;
            default:
                // Kinds not listed above, including 19 from the ComponentContainer constructor,
                // only run the getClass null checks on both objects and deliver nothing.
                ComponentContainer componentContainer = (ComponentContainer) target;
                ImeAnimationCallback imeAnimationCallback = (ImeAnimationCallback) listener;
                componentContainer.getClass();
                imeAnimationCallback.getClass();
                return;
        }
    }

    @Override
    public final void accept(Object value) {
        // Kind 27 sends the value to a Builder as an EventMessage; every other kind treats target
        // as a ResultObserver and value as a LoadResult.
        switch (kind) {
            case 27:
                ((Builder) target).onMessage((EventMessage) value);
                return;
            default:
                ((ResultObserver) target).onResult((LoadResult) value);
                return;
        }
    }

    @Override
    public final void dispatchPosition(long value, PositionTarget positionTarget) {
        switch (kind) {
            // Kind 21 dispatches with the OutputIndexReader index; any other kind uses the OutputArrayReader outputs.
            case 21:
                Logger.dispatch(value, positionTarget, ((OutputIndexReader) target).index);
                return;
            default:
                Logger.dispatch(value, positionTarget, ((OutputArrayReader) target).outputs);
                return;
        }
    }

    @Override
    public final CacheDataSource createPositioner() {
        VideoControl videoControl = (VideoControl) this.target;
        // A new CacheDataSource is built on each call, sharing the VideoControl's playbackTimer.
        return new CacheDataSource(videoControl.playbackTimer);
    }

    @Override
    public final long clampTimeToSample(long timeUs) {
        SampleTrack track = (SampleTrack) this.target;
        // Microseconds are scaled to timescale units and then passed to Defaults.clamp with bounds
        // 0 and sampleCount - 1; for example timeUs 2,000,000 with timescale 30 gives 60, and with
        // sampleCount 40 the upper bound is 39. A sampleCount of 0 makes the upper bound -1.
        return Defaults.clamp((timeUs * track.timescale) / 1000000L, 0L, track.sampleCount - 1L);
    }

    @Override
    public final void onMethodCall(MethodCall methodCall, MethodChannel.Result result) {
        // opened starts true and is set false on any failure, so the reply to "open" is true only
        // when a viewer was started.
        boolean opened = true;
        // One empty list serves both as the reply when the clipboard holds no files and as the
        // default when "show" receives no items.
        Iterable emptyList = CollectionsKt.emptyList();
        NetworkCapabilities networkCapabilities = null;
        switch (kind) {
            case 4:
                DragDropFilesPlugin dragDropFilesPlugin = (DragDropFilesPlugin) target;
                methodCall.getClass();
                String method = methodCall.method;
                // Switching on the hash first and then confirming with equals picks the branch; a
                // hash match whose name differs falls through to notImplemented.
                switch (method.hashCode()) {
                    case 3417674:
                        if (method.equals("open")) {
                            Object pathArgument = methodCall.argument("path");
                            // getClass makes a missing "path" argument throw NullPointerException
                            // before any file work starts.
                            pathArgument.getClass();
                            String path = (String) pathArgument;
                            String mimeType = (String) methodCall.argument("mimeType");
                            Activity activity = dragDropFilesPlugin.activity;
                            if (activity != null) {
                                // The file path becomes a content URI under the authority made of
                                // the package name plus ".comon.files", so the viewing app gets a
                                // URI rather than a raw path.
                                Uri uriForFile = FileUris.getUriForFile(activity, activity.getPackageName() + ".comon.files", new File(path));
                                // When the caller gives no mimeType, the type is asked from the
                                // content resolver for the new URI.
                                Intent intent = new Intent("android.intent.action.VIEW").setDataAndType(uriForFile, mimeType == null ? activity.getContentResolver().getType(uriForFile) : mimeType).addFlags(1);
                                intent.getClass();
                                try {
                                    activity.startActivity(intent);
                                } catch (ActivityNotFoundException noViewer) {
                                    opened = false;
                                }
                            } else {
                                opened = false;
                            }
                            result.success(opened);
                            return;
                        }
                        result.notImplemented();
                        return;
                    case 81784169:
                        if (method.equals("diskSpace")) {
                            Object pathArgument = methodCall.argument("path");
                            pathArgument.getClass();
                            String path = (String) pathArgument;
                            Handler handler = dragDropFilesPlugin.workerHandler;
                            if (handler != null) {
                                // The disk-space query runs on the worker handler, and the result
                                // is handed to the posted task, so no reply is sent from here.
                                handler.post(new ThreeValueTask(dragDropFilesPlugin, path, result, 7));
                                return;
                            } else {
                                // A missing worker handler is reported as an uninitialized
                                // "background" property, meaning this branch needs the plugin set
                                // up before it is called.
                                Intrinsics.throwUninitializedPropertyAccessException("background");
                                throw null;
                            }
                        }
                        result.notImplemented();
                        return;
                    case -1421280639:
                        if (method.equals("clipboardFiles")) {
                            Context context = dragDropFilesPlugin.context;
                            if (context == null) {
                                Intrinsics.throwUninitializedPropertyAccessException("context");
                                throw null;
                            }
                            Object systemService = context.getSystemService("clipboard");
                            systemService.getClass();
                            // A clipboard with no primary clip skips the checks below and gets the
                            // empty list.
                            ClipData primaryClip = ((ClipboardManager) systemService).getPrimaryClip();
                            if (primaryClip != null) {
                                ClipDescription description = primaryClip.getDescription();
                                description.getClass();
                                // Clips that fail hasNoTextMime are not scanned for files and get
                                // the empty list.
                                if (DragDropFilesPlugin.hasNoTextMime(description)) {
                                    IntSpan itemRange = RangeHelpers.until(0, primaryClip.getItemCount());
                                    // This checks whether the item range is empty, so a clip with
                                    // zero items goes straight to the empty-list reply.
                                    if (!(itemRange instanceof Collection) || !((Collection) itemRange).isEmpty()) {
                                        Iterator it = itemRange.iterator();
                                        // Files are only read when at least one clip item carries a URI.
                                        while (((IntSpanIterator) it).hasMore) {
                                            if (primaryClip.getItemAt(((IntSpanIterator) it).nextInt()).getUri() != null) {
                                                Handler clipHandler = dragDropFilesPlugin.workerHandler;
                                                if (clipHandler != null) {
                                                    // The first item with a URI is enough to hand the
                                                    // whole clip and the result to the worker task,
                                                    // which replies later; the loop stops at that item.
                                                    clipHandler.post(new ThreeValueTask(dragDropFilesPlugin, primaryClip, result, 6));
                                                    return;
                                                } else {
                                                    Intrinsics.throwUninitializedPropertyAccessException("background");
                                                    throw null;
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                            result.success(emptyList);
                            return;
                        }
                        result.notImplemented();
                        return;
                    case -1460193578:
                        if (method.equals("pickFiles")) {
                            Activity pickActivity = dragDropFilesPlugin.activity;
                            if (pickActivity == null) {
                                result.error("no_activity", "Picking files needs an activity", null);
                                return;
                            }
                            // A stored pendingResult means an earlier pick has not been answered
                            // yet, so a second pick is refused rather than overwriting the first
                            // result.
                            if (dragDropFilesPlugin.pendingResult != null) {
                                result.error("already_active", "A file pick is already open", null);
                                return;
                            }
                            // Asks for openable documents of any MIME type, with several
                            // selections allowed.
                            Intent pickIntent = new Intent("android.intent.action.OPEN_DOCUMENT").addCategory("android.intent.category.OPENABLE").setType("*/*").putExtra("android.intent.extra.ALLOW_MULTIPLE", true);
                            pickIntent.getClass();
                            // The result is stored before the picker starts so the later activity
                            // result can answer it; it is cleared again if no picker app exists so
                            // the next call is not refused as already_active.
                            dragDropFilesPlugin.pendingResult = result;
                            try {
                                pickActivity.startActivityForResult(pickIntent, DragDropFilesPlugin.pickCode);
                                return;
                            } catch (ActivityNotFoundException noPicker) {
                                dragDropFilesPlugin.pendingResult = null;
                                result.error("no_picker", "No app picks documents", null);
                                return;
                            }
                        }
                        result.notImplemented();
                        return;
                    default:
                        result.notImplemented();
                        return;
                }
            case 5:
                TextMenu textMenu = (TextMenu) target;
                methodCall.getClass();
                String menuMethod = methodCall.method;
                ActionModeHolder actionModeHolder = textMenu.textMenuSession;
                // Without a session holder only "hide" succeeds, as a no-op; every other method
                // gets noActivity.
                if (actionModeHolder == null) {
                    if (menuMethod.equals("hide")) {
                        result.success(null);
                        return;
                    } else {
                        result.error("noActivity", "No Android activity for the text menu", null);
                        return;
                    }
                }
                Number ownerNumber = (Number) methodCall.argument("owner");
                // The owner arrives as any Number and is widened to long; it identifies which
                // caller's menu a later "hide" may close.
                Long owner = ownerNumber != null ? Long.valueOf(ownerNumber.longValue()) : null;
                if (owner == null) {
                    result.error("badArguments", "The text menu needs an owner", null);
                    return;
                }
                switch (menuMethod) {
                    case "show":
                        long ownerId = owner.longValue();
                        View contentView = actionModeHolder.activity.findViewById(android.R.id.content);
                        // The menu attaches to the host view found from the activity's content
                        // view; a view missing or not attached to a window gives noView before any
                        // argument is read.
                        View rootView = contentView != null ? Logger.findHostView(contentView) : null;
                        if (rootView == null || !rootView.isAttachedToWindow()) {
                            result.error("noView", "No Android view for the text menu", null);
                            return;
                        }
                        Iterable itemsArgument = (List) methodCall.argument("items");
                        Iterable items = itemsArgument != null ? itemsArgument : emptyList;
                        ArrayList menuItems = new ArrayList();
                        // Entries that are not maps, or lack a String id or String label, are
                        // dropped without error; only fully formed entries become menu items.
                        for (Object entry : items) {
                            Map map = entry instanceof Map ? (Map) entry : null;
                            TextMenuItem menuItem = null;
                            if (map != null) {
                                Object idValue = map.get("id");
                                String id = idValue instanceof String ? (String) idValue : null;
                                if (id != null) {
                                    Object labelValue = map.get("label");
                                    String label = labelValue instanceof String ? (String) labelValue : null;
                                    if (label != null) {
                                        menuItem = new TextMenuItem(id, label);
                                    }
                                }
                            }
                            if (menuItem != null) {
                                menuItems.add(menuItem);
                            }
                        }
                        Rect anchor = null;
                        // An anchor needs all four edges as numbers; if any edge is missing,
                        // anchor stays null and the call ends with badArguments.
                        Number leftNumber = (Number) methodCall.argument("left");
                        if (leftNumber != null) {
                            double left = leftNumber.doubleValue();
                            Number topNumber = (Number) methodCall.argument("top");
                            if (topNumber != null) {
                                double top = topNumber.doubleValue();
                                Number rightNumber = (Number) methodCall.argument("right");
                                if (rightNumber != null) {
                                    double right = rightNumber.doubleValue();
                                    Number bottomNumber = (Number) methodCall.argument("bottom");
                                    if (bottomNumber != null) {
                                        double bottom = bottomNumber.doubleValue();
                                        // Only finite coordinates give an anchor.
                                        if (Math.abs(left) <= Double.MAX_VALUE
                                                && Math.abs(top) <= Double.MAX_VALUE
                                                && Math.abs(right) <= Double.MAX_VALUE
                                                && Math.abs(bottom) <= Double.MAX_VALUE) {
                                            double density = rootView.getResources().getDisplayMetrics().density;
                                            // Logical coordinates are scaled by density, with left
                                            // and top rounded down and right and bottom rounded up
                                            // so the rectangle never shrinks; at density 2.0, left
                                            // 10.4 gives floor(20.8) = 20 and right 50.2 gives
                                            // ceil(100.4) = 101.
                                            anchor = new Rect((int) Math.floor(left * density),
                                                    (int) Math.floor(top * density),
                                                    (int) Math.ceil(right * density),
                                                    (int) Math.ceil(bottom * density));
                                            // intersect trims the rectangle to the root view's
                                            // bounds; a rectangle wholly outside the view makes it
                                            // return false, and the anchor is dropped.
                                            if (!anchor.intersect(0, 0, rootView.getWidth(), rootView.getHeight())) {
                                                anchor = null;
                                            }
                                        }
                                    }
                                }
                            }
                        }
                        if (menuItems.isEmpty() || anchor == null) {
                            result.error("badArguments", "The text menu needs commands and a visible anchor", null);
                            return;
                        }
                        // Only one menu is shown at a time, so any earlier session is detached,
                        // its action mode finished, and its stored result answered with null
                        // before the new one starts.
                        ActionModeSession previousSession = actionModeHolder.session;
                        if (previousSession != null) {
                            actionModeHolder.session = null;
                            ActionMode actionMode = previousSession.actionMode;
                            if (actionMode != null) {
                                actionMode.finish();
                            }
                            previousSession.result.success(null);
                        }
                        // This call's result is kept in the session and not answered here on
                        // success; it is answered later, when the session is replaced or hidden.
                        ActionModeSession newSession = new ActionModeSession(ownerId, result);
                        actionModeHolder.session = newSession;
                        // The new session is installed before startActionMode because the callback
                        // gets the holder and the session and may act on them while the mode is
                        // starting.
                        ActionMode startedMode = rootView.startActionMode(new TextMenuCallback(menuItems, anchor, actionModeHolder, newSession), 1);
                        // If the holder's session changed while startActionMode ran, the new
                        // session is no longer current, so any mode that did start is finished and
                        // nothing more is sent from here.
                        if (actionModeHolder.session != newSession) {
                            if (startedMode != null) {
                                startedMode.finish();
                                return;
                            }
                            return;
                        } else if (startedMode == null) {
                            // A null mode means no menu appeared, so the session is removed and
                            // this call is answered with an error instead of being left pending.
                            actionModeHolder.session = null;
                            result.error("unavailable", "Android did not open a floating text menu", null);
                            return;
                        } else {
                            // The mode is kept on the session so that a later replacement or hide
                            // can finish it.
                            newSession.actionMode = startedMode;
                            return;
                        }
                    case "hide":
                        ActionModeSession shownSession = actionModeHolder.session;
                        // A hide from an owner that does not own the shown menu leaves that menu
                        // open, but the hide call itself is always answered with null.
                        if (shownSession != null && shownSession.ownerId == owner.longValue()) {
                            ActionModeSession closingSession = actionModeHolder.session;
                            if (closingSession != null) {
                                actionModeHolder.session = null;
                                ActionMode closingMode = closingSession.actionMode;
                                if (closingMode != null) {
                                    closingMode.finish();
                                }
                                // Closing answers the pending result of the "show" call that
                                // opened this menu.
                                closingSession.result.success(null);
                            }
                        }
                        result.success(null);
                        return;
                    default:
                        result.notImplemented();
                        return;
                }
            case 6:
                NetworkMonitor networkMonitor = (NetworkMonitor) target;
                methodCall.getClass();
                if (methodCall.method.equals("current")) {
                    ConnectivityManager connectivityManager = networkMonitor.manager;
                    if (connectivityManager == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("connectivity");
                        throw null;
                    }
                    // With no active network, networkCapabilities stays null and toMap receives
                    // null.
                    Network activeNetwork = connectivityManager.getActiveNetwork();
                    if (activeNetwork != null) {
                        ConnectivityManager activeConnectivityManager = networkMonitor.manager;
                        if (activeConnectivityManager == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("connectivity");
                            throw null;
                        }
                        networkCapabilities = activeConnectivityManager.getNetworkCapabilities(activeNetwork);
                    }
                    Map map = NetworkCapabilityMaps.toMap(networkCapabilities);
                    result.success(map);
                    return;
                }
                result.notImplemented();
                return;
            default:
                Sensors sensors = (Sensors) target;
                methodCall.getClass();
                SensorStreamHandler sensorHandler;
                // Each recognised method picks one sensor's stream handler; a handler that was
                // never set throws, while an unknown method leaves sensorHandler null and is
                // answered with notImplemented.
                switch (methodCall.method) {
                    case "setAccelerationSamplingPeriod":
                        sensorHandler = sensors.accelerometerHandler;
                        if (sensorHandler == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("accelerometerStreamHandler");
                            throw null;
                        }
                        break;
                    case "setBarometerSamplingPeriod":
                        sensorHandler = sensors.barometerHandler;
                        if (sensorHandler == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("barometerStreamHandler");
                            throw null;
                        }
                        break;
                    case "setGyroscopeSamplingPeriod":
                        sensorHandler = sensors.gyroscopeHandler;
                        if (sensorHandler == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("gyroscopeStreamHandler");
                            throw null;
                        }
                        break;
                    case "setMagnetometerSamplingPeriod":
                        sensorHandler = sensors.magnetometerHandler;
                        if (sensorHandler == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("magnetometerStreamHandler");
                            throw null;
                        }
                        break;
                    case "setUserAccelerometerSamplingPeriod":
                        sensorHandler = sensors.userAccelHandler;
                        if (sensorHandler == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("userAccelStreamHandler");
                            throw null;
                        }
                        break;
                    default:
                        sensorHandler = null;
                        break;
                }
                if (sensorHandler != null) {
                    Object arguments = methodCall.arguments;
                    arguments.getClass();
                    // The whole arguments object is cast to Integer and taken as the new sampling
                    // period, so a non-integer argument throws ClassCastException.
                    sensorHandler.samplingPeriod = (Integer) arguments;
                    SensorManager sensorManager = sensorHandler.sensorManager;
                    SensorStreamListener listener = sensorHandler.listener;
                    // Only a handler with a live listener is re-registered, so the new period
                    // takes effect at once; otherwise the period is stored and used when a
                    // listener registers later.
                    if (listener != null) {
                        sensorManager.unregisterListener(listener);
                        sensorManager.registerListener(sensorHandler.listener, sensorHandler.sensor, sensorHandler.samplingPeriod);
                    }
                }
                if (sensorHandler != null) {
                    result.success(null);
                    return;
                } else {
                    result.notImplemented();
                    return;
                }
        }
    }

    @Override
    public final void onRegistrationResult(RegistrationResult registrationResult) {
        NotificationPushPlugin notificationPushPlugin = (NotificationPushPlugin) this.target;
        registrationResult.getClass();
        // Each outcome produces one event map: "type" "token" together with the token, or just
        // "type" "registrationError" when no token is present.
        if (registrationResult.hasToken()) {
            notificationPushPlugin.sendEvent(MapUtils.mapOf(new KeyValuePair[] {
                    new KeyValuePair("type", "token"),
                    new KeyValuePair("token", registrationResult.getToken())
            }));
        } else {
            Map map = Collections.singletonMap("type", "registrationError");
            map.getClass();
            notificationPushPlugin.sendEvent(map);
        }
    }

    public MultiChannelHandler(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    /**
     * Only mediaLoadData is kept; kind 10 makes invoke pass it to onOptions, and the other arguments
     * are not stored.
     */
    public MultiChannelHandler(PlaybackEvent playbackEvent, LoadEventInfo loadEventInfo, MediaLoadData mediaLoadData, IOException error, boolean wasCanceled) {
        this.kind = 10;
        this.target = mediaLoadData;
    }

    /**
     * The playbackEvent argument is not stored; only kind and target choose what later callbacks
     * do.
     */
    public MultiChannelHandler(PlaybackEvent playbackEvent, Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    /**
     * Posts one gzip-compressed JSON batch and maps the outcome to an UploadResponse of status
     * code, redirect URL and next-request delay; connection failures while writing give 500 and
     * encoding or other write failures give 400, with no exception thrown for them.
     */
    public final UploadResponse sendRequest(UploadRequest request) throws IOException {
        Config config = (Config) this.target;
        URL url = (URL) request.url;
        String requestTag = "TRuntime.".concat("CctTransportBackend");
        if (Log.isLoggable(requestTag, 4)) {
            Log.i(requestTag, String.format("Making request to: %s", url));
        }
        HttpURLConnection connection = (HttpURLConnection) url.openConnection();
        // The connect timeout is fixed at 30 seconds, while the read timeout comes from config.
        connection.setConnectTimeout(30000);
        connection.setReadTimeout(config.readTimeout);
        connection.setDoOutput(true);
        // Redirects are not followed here; a 301, 302 or 307 is returned to the caller with its
        // Location URL instead.
        connection.setInstanceFollowRedirects(false);
        connection.setRequestMethod("POST");
        connection.setRequestProperty("User-Agent", String.format("datatransport/%s android/", "3.1.9"));
        connection.setRequestProperty("Content-Encoding", "gzip");
        connection.setRequestProperty("Content-Type", "application/json");
        connection.setRequestProperty("Accept-Encoding", "gzip");
        String apiKey = (String) request.apiKey;
        if (apiKey != null) {
            connection.setRequestProperty("X-Goog-Api-Key", apiKey);
        }
        // The body goes through a GZIPOutputStream to match the Content-Encoding header, and
        // closing the resources finishes the gzip trailer before the response code is read.
        try (OutputStream outputStream = connection.getOutputStream();
             GZIPOutputStream gzipOutputStream = new GZIPOutputStream(outputStream)) {
            PluginDelegate pluginDelegate = config.delegate;
            BatchedLogRequest batchedLogRequest = (BatchedLogRequest) request.batch;
            BufferedWriter bufferedWriter = new BufferedWriter(new OutputStreamWriter(gzipOutputStream));
            EncoderOptions options = (EncoderOptions) pluginDelegate.delegate;
            Encoder encoder = new Encoder(bufferedWriter, options.indent, options.lineSeparator, options.maxDepth, options.flags);
            encoder.writeBatch(batchedLogRequest);
            encoder.finish();
            // Flushing the buffered writer pushes the encoded text into the gzip stream before the
            // try block closes it; unflushed text would not be sent.
            encoder.writer.flush();
        } catch (ConnectException | UnknownHostException e) {
            Logger.error("CctTransportBackend", "Couldn't open connection, returning with 500", e);
            return new UploadResponse(500, null, 0L);
        } catch (EncodeException | IOException e) {
            Logger.error("CctTransportBackend", "Couldn't encode request, returning with 400", e);
            return new UploadResponse(400, null, 0L);
        }
        int responseCode = connection.getResponseCode();
        String statusTag = "TRuntime.".concat("CctTransportBackend");
        if (Log.isLoggable(statusTag, 4)) {
            Log.i(statusTag, String.format("Status Code: %d", Integer.valueOf(responseCode)));
        }
        Logger.debug("CctTransportBackend", "Content-Type: %s", connection.getHeaderField("Content-Type"));
        Logger.debug("CctTransportBackend", "Content-Encoding: %s", connection.getHeaderField("Content-Encoding"));
        if (responseCode == 302 || responseCode == 301 || responseCode == 307) {
            return new UploadResponse(responseCode, new URL(connection.getHeaderField("Location")), 0L);
        }
        // Any other non-200 code is returned without reading the body, with a next-request delay
        // of 0.
        if (responseCode != 200) {
            return new UploadResponse(responseCode, null, 0L);
        }
        // The response is decompressed only when its Content-Encoding header equals "gzip";
        // otherwise the raw stream is parsed.
        try (InputStream inputStream = connection.getInputStream();
             InputStream contentStream = "gzip".equals(connection.getHeaderField("Content-Encoding"))
                     ? new GZIPInputStream(inputStream)
                     : inputStream) {
            // The parsed response supplies the delay returned as the third field of the
            // UploadResponse.
            long nextRequestMillis = ResponseParser.parse(new BufferedReader(new InputStreamReader(contentStream))).value;
            return new UploadResponse(responseCode, null, nextRequestMillis);
        }
    }

    @Override
    public final void onChanged(TimestampedException timestampedException) {
        ErrorListenerExecutor errorExecutor = (ErrorListenerExecutor) ((PluginDelegate) this.target).delegate;
        // The exception is not handled on the calling thread; it is wrapped in a Command of kind
        // 22 and queued on the delegate's background executor.
        errorExecutor.backgroundExecutor.execute(new Command(22, errorExecutor, timestampedException));
    }

    @Override
    public final void onValue(Object message) {
        // The target is itself a MultiChannelHandler whose own target holds the
        // KeyEventResponseHandler that gets the reply.
        MultiChannelHandler multiChannelHandler = (MultiChannelHandler) this.target;
        boolean handled = false;
        // A null message or a JSON reply without a readable boolean "handled" counts as not
        // handled, so setHandled always runs, with false in those cases.
        if (message != null) {
            try {
                handled = ((JSONObject) message).getBoolean("handled");
            } catch (JSONException e) {
                Log.e("KeyEventChannel", "Unable to unpack JSON message: " + e);
            }
        }
        ((KeyEventResponseHandler) multiChannelHandler.target).setHandled(handled);
    }
}
