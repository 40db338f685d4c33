/*
 * Bridges a Dart method channel and event stream to one Android camera recorder, runtime
 * permission prompts, screen brightness and an editing worker. Engine attach stores the context,
 * the texture registry and the editing manager, then registers both channels. Activity attach adds
 * the permission listener and app-wide lifecycle callbacks. Each call enters onMethodCall:
 * thumbnails and compose are posted to the editing handler, open creates the single
 * CameraController, and the recorder commands are checked against the open recorder's id and
 * posted on its camera handler. A permission request parks its Result in pendingResult until the
 * answer arrives or the activity detaches.
 */
package unnamed;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.hardware.camera2.CameraManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.Surface;
import android.view.Window;
import android.view.WindowManager;

import io.flutter.embedding.engine.plugins.FlutterPlugin.FlutterPluginBinding;
import io.flutter.embedding.engine.plugins.activity.ActivityPluginBinding;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;
import io.flutter.view.TextureRegistry.SurfaceProducer;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import io.flutter.embedding.engine.plugins.activity.ActivityAware;
import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.PluginRegistry;
import io.flutter.view.TextureRegistry;
import kotlin.jvm.internal.Intrinsics;
import kotlin.ranges.RangesKt;
import kotlin.collections.CollectionsKt;

/**
 * At most one recorder exists: open refuses with busy while recorder is set, and close and engine
 * detach clear it.
 */
public final class CameraPlugin implements EngineLifecycleListener, MethodChannel.MethodCallHandler, EventStreamHandler, ActivityAware, PluginRegistry.RequestPermissionsResultListener, Application.ActivityLifecycleCallbacks {

    public final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Set in onAttachedToEngine. Permission checks and the preferences store both use it, so any
     * call that reads it before attach throws.
     */
    public Context context;

    public MethodChannel methodChannel;

    public EventStream eventChannel;

    public Activity activity;

    public ActivityPluginBinding activityBinding;

    /**
     * The single open recorder, or null. Its recorderId must match the id sent with every recorder
     * command.
     */
    public CameraController recorder;

    public StreamHandlerSink eventSink;

    /**
     * Ids start at 1 and are never handed out twice, so a command that carries the id of a closed
     * recorder finds no match and gets closed.
     */
    public int nextRecorderId = 1;

    public TextureRegistry textures;

    /**
     * Thumbnail, compose and release work is posted to its handler and runs in posting order.
     */
    public AudioRouteManager editing;

    /**
     * Holds the Result of the one permission request in flight. A second request made while it is
     * set gets busy.
     */
    public MethodChannel.Result pendingResult;

    /**
     * Kept across activity changes so the boost can be applied again when a new activity attaches.
     */
    public boolean screenBrightnessBoost;

    @Override
    public void onAttachedToEngine(FlutterPluginBinding binding) {
        // getClass() throws on a null binding, so it acts as a null check before any field is
        // read.
        binding.getClass();
        BinaryMessenger messenger = binding.binaryMessenger;
        Context appContext = binding.applicationContext;
        appContext.getClass();
        this.context = appContext;
        TextureRegistry textureRegistry = binding.textureRegistry;
        textureRegistry.getClass();
        this.textures = textureRegistry;
        Context context = this.context;
        if (context == null) {
            Intrinsics.throwUninitializedPropertyAccessException("context");
            throw null;
        }
        // The editing manager needs the context, so it is built only after the context is stored.
        this.editing = new AudioRouteManager(context);
        MethodChannel methodCh = new MethodChannel(messenger, "dev.comon.camera");
        this.methodChannel = methodCh;
        // The handlers are registered last, after every field they read has been set.
        methodCh.setMethodCallHandler(this);
        EventStream eventCh = new EventStream(messenger, "dev.comon.camera/events");
        this.eventChannel = eventCh;
        eventCh.setStreamHandler(this);
    }

    @Override
    public void onDetachedFromEngine(FlutterPluginBinding binding) {
        binding.getClass();
        MethodChannel methodChannel = this.methodChannel;
        if (methodChannel == null) {
            Intrinsics.throwUninitializedPropertyAccessException("methods");
            throw null;
        }
        // The channels are unhooked first, so no new call can arrive while the recorder and the
        // editing worker are torn down.
        methodChannel.setMethodCallHandler(null);
        EventStream eventStream = this.eventChannel;
        if (eventStream == null) {
            Intrinsics.throwUninitializedPropertyAccessException("events");
            throw null;
        }
        eventStream.setStreamHandler(null);
        CameraController camera = this.recorder;
        if (camera != null) {
            camera.release(new DefaultValueProvider(0));
        }
        this.recorder = null;
        // Clearing the boost and then applying it hands brightness back to the system setting, as
        // long as an activity is still held.
        this.screenBrightnessBoost = false;
        applyScreenBrightness();
        AudioRouteManager audioRouteManager = this.editing;
        if (audioRouteManager == null) {
            Intrinsics.throwUninitializedPropertyAccessException("editing");
            throw null;
        }
        ((Handler) audioRouteManager.handler).post(new ReleaseEditingRunnable(10, audioRouteManager));
        this.eventSink = null;
    }

    @Override
    public void onListen(Object arguments, EventSink events) {
        // Events go to this sink until the listener cancels or the engine detaches.
        this.eventSink = (StreamHandlerSink) events;
    }

    @Override
    public void onCancel(Object arguments) {
        this.eventSink = null;
    }

    @Override
    public void onAttachedToActivity(ActivityPluginBinding binding) {
        binding.getClass();
        this.activityBinding = binding;
        Activity activity = binding.getActivity();
        this.activity = activity;
        // Permission results for this activity reach onRequestPermissionsResult through this
        // listener.
        binding.addRequestPermissionsResultListener(this);
        // The callbacks are registered on the whole Application, so the start and stop handlers
        // below compare against the stored activity.
        binding.getActivity().getApplication().registerActivityLifecycleCallbacks(this);
        // Brightness cannot be applied while no activity is held, so a boost that is still on is
        // applied now.
        if (this.screenBrightnessBoost) {
            applyScreenBrightness();
        }
        CameraController camera = this.recorder;
        if (camera != null) {
            // Posts state task 1 to an open recorder's camera handler, the same task that
            // onActivityStarted posts.
            camera.cameraHandler.post(new CameraStateRunnable(1, camera));
        }
    }

    @Override
    public void onDetachedFromActivityForConfigChanges() {
        detachActivity();
    }

    @Override
    public void onReattachedToActivityForConfigChanges(ActivityPluginBinding binding) {
        binding.getClass();
        // Reattaching after a config change runs the same setup as a first attach.
        onAttachedToActivity(binding);
    }

    @Override
    public void onDetachedFromActivity() {
        detachActivity();
    }

    /**
     * Used by both detach paths: it unregisters the listeners, drops the activity, answers any
     * parked permission call and posts state task 2 to the recorder.
     */
    public final void detachActivity() {
        ActivityPluginBinding binding = this.activityBinding;
        if (binding != null) {
            binding.removeRequestPermissionsResultListener(this);
        }
        Activity activity = this.activity;
        if (activity != null) {
            Application application = activity.getApplication();
            if (application != null) {
                application.unregisterActivityLifecycleCallbacks(this);
            }
        }
        this.activityBinding = null;
        this.activity = null;
        MethodChannel.Result callback = this.pendingResult;
        if (callback != null) {
            // A detached activity can no longer deliver a permission result, so the waiting call
            // is answered now with the current statuses.
            callback.success(permissionStatuses());
        }
        this.pendingResult = null;
        CameraController camera = this.recorder;
        if (camera != null) {
            // This is the same task the recorder gets when the activity stops.
            camera.cameraHandler.post(new CameraStateRunnable(2, camera));
        }
    }

    @Override
    public void onActivityStarted(Activity activity) {
        activity.getClass();
        // Other activities of the app are ignored.
        if (activity == this.activity) {
            CameraController camera = this.recorder;
            if (camera != null) {
                camera.cameraHandler.post(new CameraStateRunnable(1, camera));
            }
        }
    }

    @Override
    public void onActivityStopped(Activity activity) {
        activity.getClass();
        if (activity == this.activity) {
            CameraController camera = this.recorder;
            if (camera != null) {
                camera.cameraHandler.post(new CameraStateRunnable(2, camera));
            }
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        // Only start and stop affect the recorder. The other lifecycle callbacks just null-check
        // their arguments.
        activity.getClass();
    }

    @Override
    public void onActivityResumed(Activity activity) {
        activity.getClass();
    }

    @Override
    public void onActivityPaused(Activity activity) {
        activity.getClass();
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        activity.getClass();
        outState.getClass();
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        activity.getClass();
    }

    @Override
    public void onMethodCall(MethodCall call, MethodChannel.Result result) {
        call.getClass();
        String method = call.method;
        // Editing, capability, open, brightness and permission calls are answered inside this
        // switch. The five recorder commands break out to the shared id check below.
        switch (method) {
            case "thumbnails": {
                String path = (String) call.argument("path");
                // path is required. count and side are optional.
                if (path == null) {
                    result.error("arguments", null, null);
                    return;
                }
                Number countArg = (Number) call.argument("count");
                // count defaults to 10 and side to 64 when absent; the bounds 0..100 and 8..1024
                // are passed to RangesKt.coerceIn with them.
                int count = RangesKt.coerceIn(countArg != null ? countArg.intValue() : 10, 0, 100);
                Number sideArg = (Number) call.argument("side");
                // Example: a count of 500 becomes 100, a side of 4 becomes 8, and a missing side
                // gives 64.
                int side = RangesKt.coerceIn(sideArg != null ? sideArg.intValue() : 64, 8, 1024);
                AudioRouteManager audioRouteManager = this.editing;
                if (audioRouteManager == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("editing");
                    throw null;
                }
                EditingResultHandler thumbnailsHandler = new EditingResultHandler(this, result, 0);
                ((Handler) audioRouteManager.handler).post(new ThumbnailTask(path, count, thumbnailsHandler, audioRouteManager, side));
                return;
            }
            case "capabilities": {
                Context context = this.context;
                if (context == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("context");
                    throw null;
                }
                CameraManager cameraManager = context.getSystemService(CameraManager.class);
                // Settings built without a recipe are used only to probe which lenses chooseCamera
                // accepts.
                VideoSettings request = AadBuilder.fromRecipe(null);
                cameraManager.getClass();
                boolean hasFront = ModuleScheduler.chooseCamera(cameraManager, "front", request) != null;
                boolean hasBack = ModuleScheduler.chooseCamera(cameraManager, "back", request) != null;
                // switchWhileRecording needs both lenses and available needs either one. Example:
                // a front lens alone gives available true, back false and switchWhileRecording
                // false.
                Map capabilities = MapUtils.mapOf(new KeyValuePair("available", Boolean.valueOf(hasFront || hasBack)), new KeyValuePair("front", Boolean.valueOf(hasFront)), new KeyValuePair("back", Boolean.valueOf(hasBack)), new KeyValuePair("switchWhileRecording", Boolean.valueOf(hasFront && hasBack)));
                result.success(capabilities);
                return;
            }
            case "stopRecording":
                break;
            case "switchLens":
                break;
            case "open": {
                // A second open is refused rather than replacing the recorder that is already
                // open.
                if (this.recorder != null) {
                    result.error("busy", null, null);
                    return;
                }
                // Camera and microphone must both be granted already. open never prompts; the
                // permissions call does that.
                if (hasPermission("android.permission.CAMERA") && hasPermission("android.permission.RECORD_AUDIO")) {
                    VideoSettings request = AadBuilder.fromRecipe((Map) call.argument("recipe"));
                    // The id is used up even if opening fails later, so ids can skip values.
                    int recorderId = this.nextRecorderId;
                    this.nextRecorderId = recorderId + 1;
                    Context context = this.context;
                    if (context == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("context");
                        throw null;
                    }
                    TextureRegistry textureRegistryHandle = this.textures;
                    if (textureRegistryHandle == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("textures");
                        throw null;
                    }
                    // The surface producer comes from the registry cast to FlutterRenderer. Its
                    // surface is handed to the camera open task.
                    SurfaceProducer surfaceProducer = ((io.flutter.embedding.engine.renderer.FlutterRenderer) textureRegistryHandle).createSurfaceProducer(1);
                    RecorderCallback recorderCallback = new RecorderCallback(this, recorderId);
                    CameraController createdRecorder = new CameraController(recorderId, context, request, surfaceProducer, recorderCallback);
                    // The recorder is stored before a camera is chosen, so a later open sees busy
                    // even while this camera is still opening.
                    this.recorder = createdRecorder;
                    String firstLens;
                    // Only the exact string back picks the back lens. Any other value, including a
                    // missing lens, starts on the front.
                    if (Intrinsics.areEqual(call.argument("lens"), "back")) {
                        firstLens = "back";
                    } else {
                        firstLens = "front";
                    }
                    ResultCallback resultCallback = new ResultCallback(this, createdRecorder, result);
                    // Fall back to the opposite lens when the requested one is unavailable
                    String secondLens = firstLens.equals("back") ? "front" : "back";
                    CameraManager cameraManager = createdRecorder.cameraManager;
                    cameraManager.getClass();
                    CameraInfo info = ModuleScheduler.chooseCamera(cameraManager, firstLens, request);
                    if (info == null) {
                        info = ModuleScheduler.chooseCamera(cameraManager, secondLens, request);
                        if (info == null) {
                            // When neither lens matches the settings, the failure is reported
                            // through the same callback a successful open uses.
                            resultCallback.invoke(null, "unavailable");
                            return;
                        }
                    }
                    KeyValuePair size = info.outputSize();
                    int width = ((Number) size.first).intValue();
                    int height = ((Number) size.second).intValue();
                    // The producer gets the recorder as its callback and the camera's output size
                    // before its surface is fetched.
                    surfaceProducer.setCallback(createdRecorder);
                    surfaceProducer.setSize(width, height);
                    Surface surface = surfaceProducer.getSurface();
                    // Opening runs on the recorder's camera handler, and the method result is
                    // completed later through resultCallback.
                    createdRecorder.cameraHandler.post(new OpenCameraRunnable(createdRecorder, surface, width, height, info, resultCallback));
                    return;
                }
                result.error("permission", null, null);
                return;
            }
            case "close":
                break;
            case "setScreenBrightnessBoost":
                // Any value other than Boolean true, including null or a string, turns the boost
                // off.
                this.screenBrightnessBoost = Intrinsics.areEqual(call.argument("enabled"), Boolean.TRUE);
                applyScreenBrightness();
                result.success(null);
                return;
            case "startRecording":
                break;
            case "compose": {
                List segments = (List) call.argument("segments");
                String output = (String) call.argument("output");
                // compose needs a non-empty segment list and an output path. The trim bounds and
                // the recipe are optional.
                if ((segments != null && !segments.isEmpty()) && output != null) {
                    AudioRouteManager audioRouteManager = this.editing;
                    if (audioRouteManager == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("editing");
                        throw null;
                    }
                    Number startArg = (Number) call.argument("startMs");
                    // startMs and endMs stay null when absent; they do not default to zero.
                    Long startMs = startArg != null ? Long.valueOf(startArg.longValue()) : null;
                    Number endArg = (Number) call.argument("endMs");
                    Long endMs = endArg != null ? Long.valueOf(endArg.longValue()) : null;
                    VideoSettings request = AadBuilder.fromRecipe((Map) call.argument("recipe"));
                    EditingResultHandler composeHandler = new EditingResultHandler(this, result, 1);
                    ((Handler) audioRouteManager.handler).post(new ComposeTask(audioRouteManager, composeHandler, segments, output, startMs, endMs, request));
                    return;
                }
                result.error("arguments", null, null);
                return;
            }
            case "permissions": {
                // Unless request is true, this only reports statuses and never prompts.
                boolean request = Intrinsics.areEqual(call.argument("request"), Boolean.TRUE);
                Iterable permissions = CollectionsKt.listOf(new String[]{"android.permission.CAMERA", "android.permission.RECORD_AUDIO"});
                ArrayList missing = new ArrayList();
                for (Object permission : permissions) {
                    if (!hasPermission((String) permission)) {
                        missing.add(permission);
                    }
                }
                Activity activity = this.activity;
                // Statuses are answered at once when there is nothing to ask or no activity to
                // show the dialog.
                if (!request || missing.isEmpty() || activity == null) {
                    Map statuses = permissionStatuses();
                    result.success(statuses);
                    return;
                } else if (this.pendingResult != null) {
                    result.error("busy", null, null);
                    return;
                } else {
                    this.pendingResult = result;
                    // Only the missing permissions are requested; 17217 must match the code
                    // checked in onRequestPermissionsResult.
                    activity.requestPermissions((String[]) missing.toArray(new String[0]), 17217);
                    return;
                }
            }
            case "setZoom":
                break;
            default:
                result.notImplemented();
                return;
        }
        // Recorder commands only apply to the currently open recorder
        CameraController activeCamera = this.recorder;
        if (activeCamera != null) {
            Handler handler = activeCamera.cameraHandler;
            Number number = (Number) call.argument("recorderId");
            // A missing recorderId never matches. Example: after a close and a reopen the recorder
            // has id 2, so a command sent with id 1 falls through and gets closed.
            if (number != null && number.intValue() == activeCamera.recorderId) {
                switch (method) {
                    case "startRecording":
                        String path = (String) call.argument("path");
                        if (path == null) {
                            result.error("arguments", null, null);
                            return;
                        } else {
                            Number recordedArg = (Number) call.argument("alreadyRecordedMs");
                            // Negative elapsed time is clamped: -50 becomes 0, and a missing value
                            // counts as 0.
                            int alreadyRecordedMs = Math.max(0, recordedArg != null ? recordedArg.intValue() : 0);
                            handler.post(new StartRecordingRunnable(activeCamera, alreadyRecordedMs, path, new StringResultCallback(0, result)));
                            return;
                        }
                    case "stopRecording":
                        handler.post(new DispatchRunnable2(6, activeCamera, new ResultHandler(0, result)));
                        return;
                    case "setZoom":
                        Number zoomArg = (Number) call.argument("zoom");
                        if (zoomArg != null) {
                            double zoom = zoomArg.doubleValue();
                            // The abs check rejects NaN and the infinities, because comparisons
                            // with NaN are false. The allowed range is 1.0 to 8.0 inclusive.
                            // Example: 0.5 and 9 give arguments, while 2.5 is posted as 2.5f.
                            if (Math.abs(zoom) <= Double.MAX_VALUE && !(zoom < 1.0d) && !(zoom > 8.0d)) {
                                StringResultCallback finish = new StringResultCallback(1, result);
                                // A recorder that is already closing answers closed at once
                                // instead of queueing the zoom.
                                if (activeCamera.closing) {
                                    finish.invoke("closed");
                                    return;
                                } else {
                                    handler.post(new SetZoomRunnable(activeCamera, (float) zoom, finish));
                                    return;
                                }
                            }
                            result.error("arguments", null, null);
                            return;
                        }
                        result.error("arguments", null, null);
                        return;
                    case "switchLens":
                        handler.post(new DispatchRunnable2(8, activeCamera, new ResultHandler(1, result)));
                        return;
                    default:
                        // Only close reaches this default. The field is cleared before release, so
                        // the next open is not refused as busy.
                        this.recorder = null;
                        activeCamera.release(new DisposeAction(2, result));
                        return;
                }
            }
        }
        // With no matching recorder, close still succeeds, so repeated closes are harmless. The
        // other recorder commands get closed.
        if (method.equals("close")) {
            result.success(null);
        } else {
            result.error("closed", null, null);
        }
    }

    @Override
    public boolean onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        permissions.getClass();
        grantResults.getClass();
        // Other request codes belong to other listeners, and returning false lets them handle
        // those codes.
        if (requestCode != 17217) {
            return false;
        } else {
            Context context = this.context;
            if (context == null) {
                Intrinsics.throwUninitializedPropertyAccessException("context");
                throw null;
            } else {
                // Remember which permissions have been asked for at least once
                SharedPreferences.Editor edit = context.getSharedPreferences("dev.comon.camera.permissions", Context.MODE_PRIVATE).edit();
                // Empty grant results mean the request was interrupted, so no permission is
                // recorded as asked.
                if (grantResults.length != 0) {
                    for (String permission : permissions) {
                        // Each requested permission is marked as asked, whatever the outcome.
                        // permissionStatus turns that mark into denied while the permission is not
                        // held.
                        edit.putBoolean(permission, true);
                    }
                }
                edit.apply();
                MethodChannel.Result callback = this.pendingResult;
                if (callback != null) {
                    // Answers the call that the permissions method parked.
                    callback.success(permissionStatuses());
                }
                this.pendingResult = null;
                return true;
            }
        }
    }

    /**
     * Does nothing without an activity or a window. Callers apply it again when an activity
     * attaches.
     */
    public final void applyScreenBrightness() {
        float nextBrightness;
        Activity activity = this.activity;
        if (activity != null) {
            Window window = activity.getWindow();
            if (window != null) {
                WindowManager.LayoutParams attributes = window.getAttributes();
                if (this.screenBrightnessBoost) {
                    // Full brightness while boosted; otherwise the user's system setting.
                    nextBrightness = WindowManager.LayoutParams.BRIGHTNESS_OVERRIDE_FULL;
                } else {
                    nextBrightness = WindowManager.LayoutParams.BRIGHTNESS_OVERRIDE_NONE;
                }
                attributes.screenBrightness = nextBrightness;
                // The attributes must be set back on the window for the change to take effect.
                window.setAttributes(attributes);
            }
        }
    }

    public final boolean hasPermission(String permission) {
        Context context = this.context;
        if (context == null) {
            Intrinsics.throwUninitializedPropertyAccessException("context");
            throw null;
        } else if (context.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * There are three states: granted if the permission is held now, denied if it is not held but
     * was asked for before, and undetermined if it was never asked for. Example: after a camera
     * request is refused once, the camera reads denied.
     */
    public final String permissionStatus(String permission) {
        if (hasPermission(permission)) {
            return "granted";
        }
        Context context = this.context;
        if (context == null) {
            Intrinsics.throwUninitializedPropertyAccessException("context");
            throw null;
        } else if (context.getSharedPreferences("dev.comon.camera.permissions", Context.MODE_PRIVATE).getBoolean(permission, false)) {
            return "denied";
        } else {
            return "undetermined";
        }
    }

    /**
     * The keys camera and microphone match the two permissions that open requires.
     */
    public final Map permissionStatuses() {
        return MapUtils.mapOf(new KeyValuePair("camera", permissionStatus("android.permission.CAMERA")), new KeyValuePair("microphone", permissionStatus("android.permission.RECORD_AUDIO")));
    }
}
