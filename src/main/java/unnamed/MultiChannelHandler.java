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

/**
 * One class serves many callback interfaces; kind picks the branch inside each method, and target
 * is cast to whatever type that branch expects, so kind and target must be given as a matching
 * pair.
 */
public final class MultiChannelHandler implements Listener, io.flutter.plugin.common.d, ListenerEvent, PositionSink, SampleIndexer, Receiver, PositionerSource, ValueCallback, ValueConsumer {
    // Selects which of the handled callbacks this instance carries out.
    public final int kind;
    public final Object target;

    /**
     * Kind 19 reaches the default branch of invoke, which casts target to ComponentContainer; the
     * sentinel is not kept.
     */
    public MultiChannelHandler(ComponentContainer componentContainer, ChannelSentinel channelSentinel) {
        this.kind = 19;
        this.target = componentContainer;
    }

    @Override
    public final void invoke(Object obj) {
        int i = this.kind;
        Object obj2 = this.target;
        switch (i) {
            case 16:
                final PlayerMenu menu = (PlayerMenu) obj2;
                ((PlayerEventListener) obj).onMenu(menu);
                return;
            case 17:
                final List list = (List) obj2;
                ((PlayerEventListener) obj).onItems(list);
                return;
            case 13:
                final Item item = (Item) obj2;
                ((PlayerEventListener) obj).onItem(item);
                return;
            case 14:
                final ErrorResult errorResult = (ErrorResult) obj2;
                ((PlayerEventListener) obj).onError(errorResult);
                return;
            case 15:
                final RendererHolder rendererHolder = (RendererHolder) obj2;
                ((PlayerEventListener) obj).onUpdate(rendererHolder.owner.payload);
                return;
            case 12:
                final Update update = (Update) obj2;
                ((PlayerEventListener) obj).onUpdate(update);
                return;
            case 8:
                final FrameCommand command = (FrameCommand) obj2;
                ((FrameListener) obj).onCommand(command);
                return;
            case 9:
                final DecoderCounters command3 = (DecoderCounters) obj2;
                ((FrameListener) obj).onCommand(command3);
                return;
            case 10:
                final MediaLoadData mediaLoadData = (MediaLoadData) obj2;
                ((FrameListener) obj).onOptions(mediaLoadData);
                return;
            default:
                ComponentContainer componentContainer = (ComponentContainer) obj2;
                ImeAnimationCallback imeAnimationCallback = (ImeAnimationCallback) obj;
                // getClass here acts only as a null check, throwing NullPointerException when
                // either object is null.
                componentContainer.getClass();
                imeAnimationCallback.getClass();
                return;
        }
    }

    @Override
    public final void accept(Object obj) {
        int i = this.kind;
        Object obj2 = this.target;
        // Kind 27 forwards an EventMessage to a Builder; every other kind treats target as a
        // ResultObserver and the argument as a LoadResult.
        switch (i) {
            case 27:
                ((Builder) obj2).onMessage((EventMessage) obj);
                return;
            default:
                ((ResultObserver) obj2).onResult((LoadResult) obj);
                return;
        }
    }

    @Override
    public final void dispatchPosition(long value, PositionTarget positionTarget) {
        int i = this.kind;
        Object obj = this.target;
        switch (i) {
            // Kind 21 dispatches with the OutputIndexReader index; any other kind uses the OutputArrayReader buffer.
            case 21:
                Logger2.dispatch(value, positionTarget, ((OutputIndexReader) obj).index);
                return;
            default:
                Logger2.dispatch(value, positionTarget, ((OutputArrayReader) obj).outputs);
                return;
        }
    }

    @Override
    public final CacheDataSource createPositioner() {
        VideoControl videoControl = (VideoControl) this.target;
        return new CacheDataSource(videoControl.playbackTimer);
    }

    @Override
    public final long clampTimeToSample(long timeUs) {
        SampleTrack track = (SampleTrack) this.target;
        // Microseconds become a sample index, multiplying before dividing to keep precision:
        // timescale 90000 and 2,000,000 µs give 180,000, then clamped into 0 to sampleCount - 1.
        return Defaults.clamp((timeUs * track.timescale) / 1000000L, 0L, track.sampleCount - 1L);
    }

    @Override
    public final void onMethodCall(MethodCall methodCall, MethodChannel.Result result) {
        int i = this.kind;
        // z starts true and is set false on any failure, so the reply is true only when a viewer
        // was started.
        boolean z = true;
        Iterable emptyList = CollectionsKt.emptyList();
        NetworkCapabilities networkCapabilities = null;
        Object obj2 = this.target;
        switch (i) {
            case 4:
                DragDropFilesPlugin dragDropFilesPlugin = (DragDropFilesPlugin) obj2;
                methodCall.getClass();
                String method = methodCall.method;
                // A matching hash alone does not select a method; equals must also match, and a
                // mismatch falls through to notImplemented.
                switch (method.hashCode()) {
                    case 3417674:
                        if (method.equals("open")) {
                            Object pathArgument = methodCall.argument("path");
                            pathArgument.getClass();
                            String path = (String) pathArgument;
                            String mimeType = (String) methodCall.argument("mimeType");
                            Activity activity = dragDropFilesPlugin.activity;
                            if (activity != null) {
                                // The provider authority is the package name plus ".comon.files",
                                // so it follows the application id.
                                Uri uriForFile = FileUris.getUriForFile(activity, activity.getPackageName() + ".comon.files", new File(path));
                                // Flag 1 is FLAG_GRANT_READ_URI_PERMISSION, letting the viewer
                                // read the content URI; a null mimeType falls back to the type the
                                // resolver reports.
                                Intent intent = new Intent("android.intent.action.VIEW").setDataAndType(uriForFile, mimeType == null ? activity.getContentResolver().getType(uriForFile) : mimeType).addFlags(1);
                                intent.getClass();
                                try {
                                    activity.startActivity(intent);
                                } catch (ActivityNotFoundException unused) {
                                    // A missing viewer app is answered with false, not an error,
                                    // just as a missing activity is.
                                    z = false;
                                }
                            } else {
                                z = false;
                            }
                            Boolean bool = z;
                            ((io.flutter.plugin.common.a) result).success(bool);
                            return;
                        }
                        ((io.flutter.plugin.common.a) result).notImplemented();
                        return;
                    case 81784169:
                        if (method.equals("diskSpace")) {
                            Object pathArgument = methodCall.argument("path");
                            pathArgument.getClass();
                            String path = (String) pathArgument;
                            Handler handler = dragDropFilesPlugin.workerHandler;
                            if (handler != null) {
                                // The disk space lookup is posted to the worker handler and the
                                // result is handed to the task, so this call returns without
                                // answering.
                                handler.post(new ThreeValueTask(dragDropFilesPlugin, path, (io.flutter.plugin.common.a) result, 7));
                                return;
                            } else {
                                Intrinsics.throwUninitializedPropertyAccessException("background");
                                throw null;
                            }
                        }
                        ((io.flutter.plugin.common.a) result).notImplemented();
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
                            ClipData primaryClip = ((ClipboardManager) systemService).getPrimaryClip();
                            if (primaryClip != null) {
                                ClipDescription description = primaryClip.getDescription();
                                description.getClass();
                                if (DragDropFilesPlugin.hasNoTextMime(description)) {
                                    IntSpan itemRange = RangeHelpers.until(0, primaryClip.getItemCount());
                                    // A range that is a Collection and empty skips the scan, so a
                                    // clip with no items is answered with the empty list.
                                    if (!(itemRange instanceof Collection) || !((Collection) itemRange).isEmpty()) {
                                        Iterator it = itemRange.iterator();
                                        // Files are only read when at least one clip item carries a URI.
                                        while (((IntSpanIterator) it).hasMore) {
                                            if (primaryClip.getItemAt(((IntSpanIterator) it).nextInt()).getUri() != null) {
                                                Handler handler2 = dragDropFilesPlugin.workerHandler;
                                                if (handler2 != null) {
                                                    // Reading the clip's files is posted to the worker
                                                    // handler; the first item with a URI is enough to
                                                    // start it.
                                                    handler2.post(new ThreeValueTask(dragDropFilesPlugin, primaryClip, (io.flutter.plugin.common.a) result, 6));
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
                            ((io.flutter.plugin.common.a) result).success(emptyList);
                            return;
                        }
                        ((io.flutter.plugin.common.a) result).notImplemented();
                        return;
                    case -1460193578:
                        if (method.equals("pickFiles")) {
                            Activity activity2 = dragDropFilesPlugin.activity;
                            if (activity2 == null) {
                                ((io.flutter.plugin.common.a) result).error("no_activity", "Picking files needs an activity", null);
                                return;
                            }
                            if (dragDropFilesPlugin.pendingResult != null) {
                                ((io.flutter.plugin.common.a) result).error("already_active", "A file pick is already open", null);
                                return;
                            }
                            Intent intentPutExtra = new Intent("android.intent.action.OPEN_DOCUMENT").addCategory("android.intent.category.OPENABLE").setType("*/*").putExtra("android.intent.extra.ALLOW_MULTIPLE", true);
                            intentPutExtra.getClass();
                            // The pending result is set before the picker starts and cleared again
                            // if no picker app exists, so a failed launch does not make later
                            // picks fail with already_active.
                            dragDropFilesPlugin.pendingResult = (io.flutter.plugin.common.a) result;
                            try {
                                // The request code tells this pick's activity result apart from
                                // any other result the activity receives.
                                activity2.startActivityForResult(intentPutExtra, 49393);
                                return;
                            } catch (ActivityNotFoundException unused2) {
                                dragDropFilesPlugin.pendingResult = null;
                                ((io.flutter.plugin.common.a) result).error("no_picker", "No app picks documents", null);
                                return;
                            }
                        }
                        ((io.flutter.plugin.common.a) result).notImplemented();
                        return;
                    default:
                        ((io.flutter.plugin.common.a) result).notImplemented();
                        return;
                }
            case 5:
                TextMenu imeKeyboardPlugin = (TextMenu) obj2;
                methodCall.getClass();
                String menuMethod = methodCall.method;
                ActionModeHolder actionModeHolder = imeKeyboardPlugin.textMenuSession;
                // Without a holder, hide is answered as a no-op success, while every other method
                // fails with noActivity.
                if (actionModeHolder == null) {
                    if (menuMethod.equals("hide")) {
                        ((io.flutter.plugin.common.a) result).success(null);
                        return;
                    } else {
                        ((io.flutter.plugin.common.a) result).error("noActivity", "No Android activity for the text menu", null);
                        return;
                    }
                }
                Number ownerNumber = (Number) methodCall.argument("owner");
                Long owner = ownerNumber != null ? Long.valueOf(ownerNumber.longValue()) : null;
                // The owner is checked before dispatch, so even hide fails without one.
                if (owner == null) {
                    ((io.flutter.plugin.common.a) result).error("badArguments", "The text menu needs an owner", null);
                    return;
                }
                switch (menuMethod) {
                    case "show":
                        long ownerId = owner.longValue();
                        View contentView = actionModeHolder.activity.findViewById(android.R.id.content);
                        View rootView = contentView != null ? Logger2.findHostView(contentView) : null;
                        // A root view that is missing or not attached to a window cannot host an
                        // action mode, so the call fails with noView.
                        if (rootView == null || !rootView.isAttachedToWindow()) {
                            ((io.flutter.plugin.common.a) result).error("noView", "No Android view for the text menu", null);
                            return;
                        }
                        Iterable itemsArgument = (List) methodCall.argument("items");
                        Iterable items = itemsArgument != null ? itemsArgument : emptyList;
                        ArrayList arrayList = new ArrayList();
                        // Entries that are not maps, or lack a String id or a String label, are
                        // dropped without an error; only an empty result list is refused.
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
                                arrayList.add(menuItem);
                            }
                        }
                        Rect anchor = null;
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
                                        // Math.abs(x) <= Double.MAX_VALUE is false for NaN as well
                                        // as for both infinities, so any such coordinate leaves
                                        // the anchor null.
                                        double bottom = bottomNumber.doubleValue();
                                        // Only finite coordinates give an anchor.
                                        if (Math.abs(left) <= Double.MAX_VALUE
                                                && Math.abs(top) <= Double.MAX_VALUE
                                                && Math.abs(right) <= Double.MAX_VALUE
                                                && Math.abs(bottom) <= Double.MAX_VALUE) {
                                            // Logical coordinates become pixels, rounded outward
                                            // so the rectangle covers the whole span: with density
                                            // 2.5, left 10.5 gives floor(26.25) = 26 and right
                                            // 20.1 gives ceil(50.25) = 51.
                                            double density = rootView.getResources().getDisplayMetrics().density;
                                            anchor = new Rect((int) Math.floor(left * density),
                                                    (int) Math.floor(top * density),
                                                    (int) Math.ceil(right * density),
                                                    (int) Math.ceil(bottom * density));
                                            // intersect clips the anchor to the root view's
                                            // bounds; an anchor lying wholly outside gives null
                                            // and the call fails with badArguments.
                                            if (!anchor.intersect(0, 0, rootView.getWidth(), rootView.getHeight())) {
                                                anchor = null;
                                            }
                                        }
                                    }
                                }
                            }
                        }
                        if (arrayList.isEmpty() || anchor == null) {
                            ((io.flutter.plugin.common.a) result).error("badArguments", "The text menu needs commands and a visible anchor", null);
                            return;
                        }
                        // A menu still open from an earlier show is finished and that earlier call
                        // is answered with null, so each show gets exactly one reply, sent when
                        // its menu is closed or replaced.
                        ActionModeSession actionModeSession = actionModeHolder.session;
                        if (actionModeSession != null) {
                            actionModeHolder.session = null;
                            ActionMode actionMode = actionModeSession.actionMode;
                            if (actionMode != null) {
                                actionMode.finish();
                            }
                            actionModeSession.result.success(null);
                        }
                        // The session is installed before startActionMode because the holder's
                        // session can be cleared or replaced while the mode is starting, which the
                        // check below detects.
                        ActionModeSession actionModeSession2 = new ActionModeSession(ownerId, (io.flutter.plugin.common.a) result);
                        actionModeHolder.session = actionModeSession2;
                        // Mode type 1 is ActionMode.TYPE_FLOATING, so the menu floats near the
                        // anchor.
                        ActionMode actionModeStartActionMode = rootView.startActionMode(new TextMenuCallback(arrayList, anchor, actionModeHolder, actionModeSession2), 1);
                        // Something ended or replaced this session during the start, so a mode
                        // that did come back is finished at once and this call is not answered
                        // here.
                        if (actionModeHolder.session != actionModeSession2) {
                            if (actionModeStartActionMode != null) {
                                actionModeStartActionMode.finish();
                                return;
                            }
                            return;
                        } else if (actionModeStartActionMode == null) {
                            actionModeHolder.session = null;
                            ((io.flutter.plugin.common.a) result).error("unavailable", "Android did not open a floating text menu", null);
                            return;
                        } else {
                            actionModeSession2.actionMode = actionModeStartActionMode;
                            return;
                        }
                    case "hide":
                        ActionModeSession actionModeSession3 = actionModeHolder.session;
                        // Hide closes only a menu opened for the same owner; a menu of another
                        // owner stays open, and the call succeeds either way.
                        if (actionModeSession3 != null && actionModeSession3.ownerId == owner.longValue()) {
                            ActionModeSession actionModeSession4 = actionModeHolder.session;
                            if (actionModeSession4 != null) {
                                actionModeHolder.session = null;
                                ActionMode actionMode2 = actionModeSession4.actionMode;
                                if (actionMode2 != null) {
                                    actionMode2.finish();
                                }
                                actionModeSession4.result.success(null);
                            }
                        }
                        ((io.flutter.plugin.common.a) result).success(null);
                        return;
                    default:
                        ((io.flutter.plugin.common.a) result).notImplemented();
                        return;
                }
            case 6:
                NetworkMonitor networkMonitor = (NetworkMonitor) obj2;
                methodCall.getClass();
                if (methodCall.method.equals("current")) {
                    ConnectivityManager connectivityManager = networkMonitor.manager;
                    if (connectivityManager == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("connectivity");
                        throw null;
                    }
                    // With no active network the capabilities stay null, and that null is what
                    // gets passed to toMap.
                    Network activeNetwork = connectivityManager.getActiveNetwork();
                    if (activeNetwork != null) {
                        ConnectivityManager connectivityManager2 = networkMonitor.manager;
                        if (connectivityManager2 == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("connectivity");
                            throw null;
                        }
                        networkCapabilities = connectivityManager2.getNetworkCapabilities(activeNetwork);
                    }
                    Map map = NetworkCapabilityMaps.toMap(networkCapabilities);
                    ((io.flutter.plugin.common.a) result).success(map);
                    return;
                }
                ((io.flutter.plugin.common.a) result).notImplemented();
                return;
            default:
                Sensors sensors = (Sensors) obj2;
                methodCall.getClass();
                SensorStreamHandler androidSensor;
                switch (methodCall.method) {
                    case "setAccelerationSamplingPeriod":
                        androidSensor = sensors.accelerometerHandler;
                        if (androidSensor == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("accelerometerStreamHandler");
                            throw null;
                        }
                        break;
                    case "setBarometerSamplingPeriod":
                        androidSensor = sensors.barometerHandler;
                        if (androidSensor == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("barometerStreamHandler");
                            throw null;
                        }
                        break;
                    case "setGyroscopeSamplingPeriod":
                        androidSensor = sensors.gyroscopeHandler;
                        if (androidSensor == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("gyroscopeStreamHandler");
                            throw null;
                        }
                        break;
                    case "setMagnetometerSamplingPeriod":
                        androidSensor = sensors.magnetometerHandler;
                        if (androidSensor == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("magnetometerStreamHandler");
                            throw null;
                        }
                        break;
                    case "setUserAccelerometerSamplingPeriod":
                        androidSensor = sensors.userAccelHandler;
                        if (androidSensor == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("userAccelStreamHandler");
                            throw null;
                        }
                        break;
                    default:
                        androidSensor = null;
                        break;
                }
                if (androidSensor != null) {
                    // The whole arguments object is the sampling period and is cast to Integer; it
                    // is required to be non-null.
                    Object arguments = methodCall.arguments;
                    arguments.getClass();
                    androidSensor.samplingPeriod = (Integer) arguments;
                    SensorManager sensorManager = androidSensor.sensorManager;
                    SensorStreamListener listener = androidSensor.listener;
                    // Only a handler that is currently listening is re-registered, unregistering
                    // first so the listener is not registered twice; otherwise the new period is
                    // just stored for the next registration.
                    if (listener != null) {
                        sensorManager.unregisterListener(listener);
                        sensorManager.registerListener(androidSensor.listener, androidSensor.sensor, androidSensor.samplingPeriod);
                    }
                }
                // Methods naming no known sensor are answered with notImplemented.
                if (androidSensor != null) {
                    ((io.flutter.plugin.common.a) result).success(null);
                    return;
                } else {
                    ((io.flutter.plugin.common.a) result).notImplemented();
                    return;
                }
        }
    }

    @Override
    public final void onRegistrationResult(RegistrationResult registrationResult) {
        NotificationPushPlugin notificationPushPlugin = (NotificationPushPlugin) this.target;
        registrationResult.getClass();
        // A failed registration sends only its type, with no further detail about the failure.
        if (registrationResult.hasToken()) {
            notificationPushPlugin.sendEvent(MapUtils.mapOf(new KeyValuePair[] {
                    new KeyValuePair("type", "token"),
                    new KeyValuePair("token", registrationResult.getToken())
            }));
        } else {
            // singletonMap gives an immutable map, so sendEvent must not modify it.
            Map map = Collections.singletonMap("type", "registrationError");
            map.getClass();
            notificationPushPlugin.sendEvent(map);
        }
    }

    public MultiChannelHandler(int i, Object obj) {
        this.kind = i;
        this.target = obj;
    }

    /**
     * Only mediaLoadData is kept; kind 10 makes invoke pass it to onOptions, and the other arguments
     * are not stored.
     */
    public MultiChannelHandler(PlaybackEvent playbackEvent, LoadEventInfo loadEventInfo, MediaLoadData mediaLoadData, IOException error, boolean wasCanceled) {
        this.kind = 10;
        this.target = mediaLoadData;
    }

    public MultiChannelHandler(PlaybackEvent playbackEvent, Object obj, int i) {
        this.kind = i;
        this.target = obj;
    }

    public final UploadResponse sendRequest(UploadRequest channel) throws IOException {
        Config config = (Config) this.target;
        URL url = (URL) channel.url;
        String str = "TRuntime.".concat("CctTransportBackend");
        if (Log.isLoggable(str, 4)) {
            Log.i(str, String.format("Making request to: %s", url));
        }
        HttpURLConnection httpURLConnection = (HttpURLConnection) url.openConnection();
        httpURLConnection.setConnectTimeout(30000);
        httpURLConnection.setReadTimeout(config.readTimeout);
        httpURLConnection.setDoOutput(true);
        // Redirects are not followed, so a 301, 302 or 307 reaches the check below and is handed
        // back with its Location for the caller to act on.
        httpURLConnection.setInstanceFollowRedirects(false);
        httpURLConnection.setRequestMethod("POST");
        httpURLConnection.setRequestProperty("User-Agent", String.format("datatransport/%s android/", "3.1.9"));
        httpURLConnection.setRequestProperty("Content-Encoding", "gzip");
        httpURLConnection.setRequestProperty("Content-Type", "application/json");
        httpURLConnection.setRequestProperty("Accept-Encoding", "gzip");
        String apiKey = (String) channel.apiKey;
        if (apiKey != null) {
            httpURLConnection.setRequestProperty("X-Goog-Api-Key", apiKey);
        }
        // The gzip stream must be closed inside this block, before getResponseCode, so its trailer
        // is written and the body is complete when the server answers.
        try (OutputStream outputStream = httpURLConnection.getOutputStream();
             GZIPOutputStream gZIPOutputStream = new GZIPOutputStream(outputStream)) {
            PluginDelegate pluginDelegate = config.delegate;
            BatchedLogRequest batchedLogRequest = (BatchedLogRequest) channel.batch;
            BufferedWriter bufferedWriter = new BufferedWriter(new OutputStreamWriter(gZIPOutputStream));
            EncoderOptions options = (EncoderOptions) pluginDelegate.delegate;
            Encoder encoder = new Encoder(bufferedWriter, options.indent, options.lineSeparator, options.maxDepth, options.flags);
            encoder.writeBatch(batchedLogRequest);
            encoder.finish();
            encoder.writer.flush();
        } catch (ConnectException | UnknownHostException e) {
            Logger2.error("CctTransportBackend", "Couldn't open connection, returning with 500", e);
            return new UploadResponse(500, null, 0L);
        } catch (EncodeException | IOException e) {
            Logger2.error("CctTransportBackend", "Couldn't encode request, returning with 400", e);
            return new UploadResponse(400, null, 0L);
        }
        int responseCode = httpURLConnection.getResponseCode();
        String str3 = "TRuntime.".concat("CctTransportBackend");
        if (Log.isLoggable(str3, 4)) {
            Log.i(str3, String.format("Status Code: %d", Integer.valueOf(responseCode)));
        }
        Logger2.debug("CctTransportBackend", "Content-Type: %s", httpURLConnection.getHeaderField("Content-Type"));
        Logger2.debug("CctTransportBackend", "Content-Encoding: %s", httpURLConnection.getHeaderField("Content-Encoding"));
        // Only these three codes carry a redirect URL; any other non-200 code, 303 and 308
        // included, is returned with no URL and a zero wait.
        if (responseCode == 302 || responseCode == 301 || responseCode == 307) {
            return new UploadResponse(responseCode, new URL(httpURLConnection.getHeaderField("Location")), 0L);
        }
        if (responseCode != 200) {
            return new UploadResponse(responseCode, null, 0L);
        }
        // The body is decompressed only when the server declares gzip; otherwise the raw stream is
        // parsed as it comes.
        try (InputStream inputStream = httpURLConnection.getInputStream();
             InputStream contentStream = "gzip".equals(httpURLConnection.getHeaderField("Content-Encoding"))
                     ? new GZIPInputStream(inputStream)
                     : inputStream) {
            long nextRequestMillis = ResponseParser.parse(new BufferedReader(new InputStreamReader(contentStream))).value;
            return new UploadResponse(responseCode, null, nextRequestMillis);
        }
    }

    @Override
    public final void onChanged(TimestampedException timestampedException) {
        ErrorListenerExecutor errorExecutor = (ErrorListenerExecutor) ((PluginDelegate) this.target).delegate;
        // Handling of the exception is moved onto the background executor instead of running on
        // the calling thread.
        errorExecutor.backgroundExecutor.execute(new Command(22, errorExecutor, timestampedException));
    }

    @Override
    public final void onValue(Object obj) {
        MultiChannelHandler multiChannelHandler = (MultiChannelHandler) this.target;
        boolean handled = false;
        if (obj != null) {
            try {
                // getBoolean throws JSONException when the key is missing or not a boolean; that
                // is logged and the event counts as not handled, as does a null message.
                handled = ((JSONObject) obj).getBoolean("handled");
            } catch (JSONException e) {
                Log.e("KeyEventChannel", "Unable to unpack JSON message: " + e);
            }
        }
        ((KeyEventResponseHandler) multiChannelHandler.target).setHandled(handled);
    }
}
