/*
 * Exposes microphone capture, streamed 16-bit PCM output tracks, short cue sounds and proximity
 * screen-off to Flutter over the "dev.comon.audio" method channel and its "/events" event channel.
 * onMethodCall routes each call by name to helpers that open, play, pause and close outputs or
 * start and stop captures, and each of those then recomputes audio focus and the communication
 * mode from the shared captures, outputs and routes maps. A single nextId counter hands out ids
 * for outputs, captures and cues alike. Success replies, error replies and events are posted to
 * one main-looper handler rather than sent inline. onAttachedToEngine must run before any call
 * because it sets context, audio and preferences, and reset tears all state down on request or on
 * engine detach.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.media.AudioAttributes;
import android.media.AudioDeviceInfo;
import android.media.AudioFormat;
import android.media.AudioFocusRequest;
import android.media.AudioManager;
import android.media.AudioRecord;
import android.media.AudioTrack;
import android.media.SoundPool;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.PowerManager;
import android.telephony.TelephonyManager;

import io.flutter.embedding.engine.plugins.FlutterPlugin.FlutterPluginBinding;
import io.flutter.embedding.engine.plugins.activity.ActivityPluginBinding;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.locks.ReentrantLock;
import io.flutter.embedding.engine.plugins.FlutterPlugin;
import io.flutter.embedding.engine.plugins.activity.ActivityAware;
import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.PluginRegistry;
import kotlin.jvm.internal.Intrinsics;
import kotlin.collections.CollectionsKt;

final public class BackgroundTracker implements FlutterPlugin, MethodChannel.MethodCallHandler, EventStreamHandler, ActivityAware, PluginRegistry.RequestPermissionsResultListener {
    /**
     * Set in onAttachedToEngine; every reader throws an uninitialized-property exception if it is
     * still null.
     */
    public Context context;

    public AudioManager audio;

    public SharedPreferences preferences;

    public MethodChannel methodChannel;

    public EventStream eventChannel;

    public StreamHandlerSink eventSink;

    public ActivityPluginBinding activityBinding;

    /**
     * Focus gain currently held, starting at AUDIOFOCUS_NONE (0); updateAudioFocus compares
     * against it so focus is requested only when the needed level changes.
     */
    public int focusType;

    /**
     * The request that was granted, kept so the same object can be passed to
     * abandonAudioFocusRequest later.
     */
    public AudioFocusRequest focusRequest;

    public Integer savedAudioMode;

    /**
     * Speakerphone state saved before it is forced off below API 31, restored when the mode is put
     * back.
     */
    public boolean wasSpeakerphoneOn;

    /**
     * Null until the first device scan, then the last known headset state; updateHeadsetConnected
     * uses the null state to skip notifying on the first scan.
     */
    public Boolean headsetConnected;

    public Sensor proximitySensor;

    /**
     * Held only while proximity monitoring is on and the device supports the proximity screen-off
     * level.
     */
    public PowerManager.WakeLock proximityWakeLock;

    /**
     * Created lazily by the first loadCue and dropped by reset, so cues must be loaded again after
     * a reset.
     */
    public FcmSoundSender cuePlayer;

    public boolean proximityMonitoring;

    /**
     * Main-looper handler that carries replies, events, the progress poller and the device,
     * recording, focus and sensor callbacks, so they all run on one thread.
     */
    public final Handler handler = new Handler(Looper.getMainLooper());

    /**
     * Replies waiting for the system permission prompt; drained together when the prompt result
     * arrives or the activity detaches.
     */
    public final ArrayList pendingPermissionResults = new ArrayList();

    /**
     * Capture id to AudioCapture; startCapture allows at most one entry.
     */
    public final HashMap captures = new HashMap();

    /**
     * Output id to OutputTrack; an output stays here from openOutput until closeOutput or reset.
     */
    public final HashMap outputs = new HashMap();

    /**
     * Shared counter starting at 1, so no output, capture or cue id is ever 0, and a call that
     * omits its id argument finds nothing.
     */
    public int nextId = 1;

    /**
     * Posted by playOutput and removed by reset; playOutput removes it before posting so only one
     * copy is queued.
     */
    public final ProgressPoller progressPoller = new ProgressPoller(1, this);

    /**
     * Last playedFrames value sent per output id, used to suppress repeat outputProgress events.
     */
    public final HashMap lastProgress = new HashMap();

    public final FocusChangeListener focusListener = new FocusChangeListener(1, this);

    public final DeviceChangeCallback deviceCallback = new DeviceChangeCallback(1, this);

    /**
     * Null below API 29, in which case attach and detach skip the recording-callback registration.
     */
    public final RecordingConfigCallback recordingCallback;

    public final ProximityListener proximityListener = new ProximityListener(this);

    public final ActivityLifecycleHandler lifecycleCallbacks = new ActivityLifecycleHandler(this);

    /**
     * Ids of captures from the moment they are added in startCapture; removed on a failed start or
     * in stopCapture.
     */
    public final HashSet pendingCaptureIds = new HashSet();

    /**
     * Ids marked by pauseCapture; only ids present in captures are added, and resumeCapture or
     * stopCapture removes them.
     */
    public final HashSet pausedCaptures = new HashSet();

    /**
     * Output id to the route the caller asked for (true for earpiece); isEarpiece combines it with
     * headset state to get the effective route.
     */
    public final HashMap routes = new HashMap();

    /**
     * Output device types that count as a headset for updateHeadsetConnected, filled in the static
     * initializer.
     */
    public static final IntSet HEADSET_TYPES;

    public BackgroundTracker() {
        // Built only on API 29 and above; below that the field stays null and no recording
        // callback is registered.
        RecordingConfigCallback recordingCallback = Build.VERSION.SDK_INT >= 29 ? new RecordingConfigCallback(this) : null;
        this.recordingCallback = recordingCallback;
    }

    @Override
    public final void onAttachedToEngine(FlutterPluginBinding binding) {
        // getClass() calls here and below serve only to throw NullPointerException on a null
        // reference.
        binding.getClass();
        BinaryMessenger messenger = binding.binaryMessenger;
        Context context = binding.applicationContext;
        context.getClass();
        this.context = context;
        Object system = context.getSystemService("audio");
        system.getClass();
        this.audio = (AudioManager) system;
        Context context2 = this.context;
        if (context2 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("context");
            throw null;
        }
        // The shared preferences hold the "microphoneRequested" flag that
        // getMicrophonePermissionStatus reads.
        SharedPreferences sharedPreferences = context2.getSharedPreferences("dev.comon.audio", Context.MODE_PRIVATE);
        sharedPreferences.getClass();
        this.preferences = sharedPreferences;
        MethodChannel channel = new MethodChannel(messenger, "dev.comon.audio");
        channel.setMethodCallHandler(this);
        this.methodChannel = channel;
        EventStream changes = new EventStream(messenger, "dev.comon.audio/events");
        changes.setStreamHandler(this);
        this.eventChannel = changes;
        AudioManager audioManager = this.audio;
        if (audioManager == null) {
            Intrinsics.throwUninitializedPropertyAccessException("audio");
            throw null;
        }
        // Callbacks are bound to the main-looper handler so device changes are handled on the same
        // thread as method calls.
        audioManager.registerAudioDeviceCallback(this.deviceCallback, this.handler);
        RecordingConfigCallback callback = this.recordingCallback;
        if (callback != null) {
            AudioManager audioManager2 = this.audio;
            if (audioManager2 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("audio");
                throw null;
            }
            audioManager2.registerAudioRecordingCallback(callback, this.handler);
        }
    }

    @Override
    public final void onDetachedFromEngine(FlutterPluginBinding binding) {
        binding.getClass();
        reset();
        AudioManager audioManager = this.audio;
        if (audioManager == null) {
            Intrinsics.throwUninitializedPropertyAccessException("audio");
            throw null;
        }
        audioManager.unregisterAudioDeviceCallback(this.deviceCallback);
        RecordingConfigCallback callback = this.recordingCallback;
        if (callback != null) {
            AudioManager audioManager2 = this.audio;
            if (audioManager2 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("audio");
                throw null;
            }
            audioManager2.unregisterAudioRecordingCallback(callback);
        }
        MethodChannel channel = this.methodChannel;
        if (channel != null) {
            channel.setMethodCallHandler(null);
        }
        EventStream channel2 = this.eventChannel;
        if (channel2 != null) {
            channel2.setStreamHandler(null);
        }
        this.methodChannel = null;
        this.eventChannel = null;
        this.eventSink = null;
    }

    @Override
    public final void onAttachedToActivity(ActivityPluginBinding binding) {
        binding.getClass();
        this.activityBinding = binding;
        binding.addRequestPermissionsResultListener(this);
        binding.getActivity().getApplication().registerActivityLifecycleCallbacks(this.lifecycleCallbacks);
    }

    @Override
    public final void onDetachedFromActivityForConfigChanges() {
        ActivityPluginBinding binding = this.activityBinding;
        if (binding == null) {
            return;
        }
        binding.removeRequestPermissionsResultListener(this);
        binding.getActivity().getApplication().unregisterActivityLifecycleCallbacks(this.lifecycleCallbacks);
        this.activityBinding = null;
    }

    @Override
    public final void onReattachedToActivityForConfigChanges(ActivityPluginBinding binding) {
        binding.getClass();
        // Reattaching after a configuration change simply repeats the first attach.
        onAttachedToActivity(binding);
    }

    @Override
    public final void onDetachedFromActivity() {
        ActivityPluginBinding binding = this.activityBinding;
        if (binding != null) {
            binding.removeRequestPermissionsResultListener(this);
            binding.getActivity().getApplication().unregisterActivityLifecycleCallbacks(this.lifecycleCallbacks);
            this.activityBinding = null;
        }
        String permissionStatus = getMicrophonePermissionStatus();
        ArrayList pending = this.pendingPermissionResults;
        // The list is copied and cleared before replying so a request made while replies go out
        // starts a fresh prompt instead of joining the finished one.
        List snapshot = CollectionsKt.toList(pending);
        pending.clear();
        Iterator pendingEnumerator = snapshot.iterator();
        while (pendingEnumerator.hasNext()) {
            MethodChannel.Result result = (MethodChannel.Result) pendingEnumerator.next();
            replyResult(result, permissionStatus);
        }
    }

    @Override
    public final boolean onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        permissions.getClass();
        grantResults.getClass();
        // 17231 is the code requestMicrophonePermission passes to requestPermissions.
        if (requestCode != 17231) {
            return false;
        }
        // An empty grant array (an interrupted request) counts as denied.
        String status = (grantResults.length == 0 || grantResults[0] != PackageManager.PERMISSION_GRANTED) ? "denied" : "granted";
        ArrayList pending = this.pendingPermissionResults;
        // Only one permission is ever requested under this code, so grantResults[0] carries its
        // outcome and every waiting caller gets the same answer.
        List snapshot = CollectionsKt.toList(pending);
        pending.clear();
        Iterator pendingEnumerator = snapshot.iterator();
        while (pendingEnumerator.hasNext()) {
            MethodChannel.Result result = (MethodChannel.Result) pendingEnumerator.next();
            replyResult(result, status);
        }
        return true;
    }

    @Override
    public final void onListen(Object arguments, EventSink events) {
        // The sink is cast to StreamHandlerSink and kept for the events posted through sendEvent.
        this.eventSink = (StreamHandlerSink) events;
    }

    @Override
    public final void onCancel(Object arguments) {
        // Clearing the sink stops events from reaching a listener that has cancelled.
        this.eventSink = null;
    }

    @Override
    public final void onMethodCall(MethodCall call, MethodChannel.Result result) {
        Handler handler = this.handler;
        call.getClass();
        Number idValue = (Number) call.argument("id");
        // A missing id argument becomes 0, which never matches an allocated id, so id-based calls
        // then act as no-ops that still reply.
        int id = idValue == null ? 0 : idValue.intValue();
        try {
            String method = call.method;
            // Dispatch is by hash code first, then equals, so a name sharing a hash but not the
            // text falls through to notImplemented.
            int methodHash = method.hashCode();
            HashSet pausedCaptures = this.pausedCaptures;
            HashMap outputs = this.outputs;
            switch (methodHash) {
                case -2001880976:
                    if (method.equals("pauseCapture")) {
                        // Pausing an unknown id is silently accepted so the reply is the same
                        // whether or not the capture exists.
                        if (this.captures.containsKey(id)) {
                            pausedCaptures.add(id);
                        }
                        replyResult(result, null);
                        return;
                    }
                    break;
                case -1919198569:
                    if (method.equals("pauseOutput")) {
                        OutputTrack paused = (OutputTrack) outputs.get(id);
                        if (paused != null) {
                            pauseOutputTrack(paused);
                        }
                        replyResult(result, null);
                        return;
                    }
                    break;
                case -1884362031:
                    if (method.equals("stopCue")) {
                        FcmSoundSender cue = this.cuePlayer;
                        if (cue != null) {
                            cue.stopCue(id);
                        }
                        replyResult(result, null);
                        return;
                    }
                    break;
                case -1702343015:
                    if (method.equals("microphonePermission")) {
                        // Only an explicit true prompts; a missing or false argument just reports
                        // the current status.
                        boolean request = Intrinsics.areEqual(call.argument("request"), Boolean.TRUE);
                        requestMicrophonePermission(request, result);
                        return;
                    }
                    break;
                case -1487597642:
                    if (method.equals("capabilities")) {
                        replyResult(result, getCapabilities());
                        return;
                    }
                    break;
                case -732188444:
                    if (method.equals("stopCapture")) {
                        // A null reason marks a stop the caller asked for, unlike stops raised
                        // elsewhere with a reason.
                        stopCapture(id, null);
                        replyResult(result, null);
                        return;
                    }
                    break;
                case -628691675:
                    if (method.equals("flushOutput")) {
                        OutputTrack flushed = (OutputTrack) outputs.get(id);
                        if (flushed != null) {
                            flushed.flush();
                            // Resetting the last sent progress to 0 means the next report is
                            // emitted unless the track still reads 0 frames.
                            this.lastProgress.put(id, 0L);
                        }
                        replyResult(result, null);
                        return;
                    }
                    break;
                case -493600161:
                    if (method.equals("playCue")) {
                        // The id is consumed even when no cue player exists or play fails, so cue
                        // ids can skip numbers.
                        int cueId = this.nextId;
                        this.nextId = cueId + 1;
                        FcmSoundSender cuePlayer = this.cuePlayer;
                        if (cuePlayer != null) {
                            String key = (String) call.argument("key");
                            if (key == null) {
                                key = "";
                            }
                            boolean loop = Intrinsics.areEqual(call.argument("loop"), Boolean.TRUE);
                            // Only the exact string "call" selects call usage; any other value or
                            // no value leaves it false.
                            boolean callUsage = Intrinsics.areEqual(call.argument("usage"), "call");
                            if (cuePlayer.play(key, cueId, loop, callUsage)) {
                                Map success = Collections.singletonMap("id", cueId);
                                success.getClass();
                                replyResult(result, success);
                                return;
                            }
                        }
                        // Reached when no cue has been loaded yet or play returns false; the
                        // caller gets the error "failed".
                        handler.post(new DispatchTask(14, result, "failed"));
                        return;
                    }
                    break;
                case 59476249:
                    if (method.equals("closeOutput")) {
                        closeOutput(id);
                        replyResult(result, null);
                        return;
                    }
                    break;
                case 108404047:
                    if (method.equals("reset")) {
                        reset();
                        replyResult(result, null);
                        return;
                    }
                    break;
                case 235064299:
                    if (method.equals("openOutput")) {
                        // Any route value other than "earpiece", including none, opens the output
                        // for the non-earpiece route.
                        boolean earpiece = Intrinsics.areEqual(call.argument("route"), "earpiece");
                        openOutput(earpiece, result);
                        return;
                    }
                    break;
                case 336614253:
                    if (method.equals("loadCue")) {
                        String key = (String) call.argument("key");
                        if (key == null) {
                            // A missing key or data is reported as the error "failed" through the
                            // catch below.
                            throw new AudioException("failed");
                        }
                        byte[] data = (byte[]) call.argument("data");
                        if (data == null) {
                            throw new AudioException("failed");
                        }
                        FcmSoundSender sender = this.cuePlayer;
                        // The first loadCue builds the cue player; later loads reuse it until
                        // reset drops it.
                        if (sender == null) {
                            Context context = this.context;
                            if (context == null) {
                                Intrinsics.throwUninitializedPropertyAccessException("context");
                                throw null;
                            }
                            AudioManager audio = this.audio;
                            if (audio == null) {
                                Intrinsics.throwUninitializedPropertyAccessException("audio");
                                throw null;
                            }
                            sender = new FcmSoundSender(context, audio);
                            this.cuePlayer = sender;
                        }
                        sender.loadSound(key, data);
                        replyResult(result, null);
                        return;
                    }
                    break;
                case 418138244:
                    if (method.equals("startCapture")) {
                        // Voice processing stays on unless the caller passes an explicit false.
                        boolean processing = !Intrinsics.areEqual(call.argument("voiceProcessing"), Boolean.FALSE);
                        startCapture(processing, result);
                        return;
                    }
                    break;
                case 1046404102:
                    if (method.equals("setOutputRoute")) {
                        OutputTrack routed = (OutputTrack) outputs.get(id);
                        if (routed != null) {
                            // The route is stored before updateCommunicationMode runs so the mode
                            // reflects the new choice, and the track then gets the effective
                            // route, which a connected headset overrides.
                            this.routes.put(id, Intrinsics.areEqual(call.argument("route"), "earpiece"));
                            updateCommunicationMode();
                            boolean earpiece = isEarpiece(id);
                            routed.setEarpiece(earpiece);
                        }
                        replyResult(result, null);
                        return;
                    }
                    break;
                case 1298708928:
                    if (method.equals("writeOutput")) {
                        byte[] bytes = (byte[]) call.argument("data");
                        if (bytes == null) {
                            // Missing data fails the call, while an unknown id is accepted without
                            // writing anything.
                            throw new AudioException("failed");
                        }
                        OutputTrack written = (OutputTrack) outputs.get(id);
                        if (written != null) {
                            written.write(bytes);
                        }
                        replyResult(result, null);
                        return;
                    }
                    break;
                case 1469733205:
                    if (method.equals("playOutput")) {
                        playOutput(id, result);
                        return;
                    }
                    break;
                case 1759410777:
                    if (method.equals("resumeCapture")) {
                        // Removing an id that is not paused or not known is harmless and still
                        // replies.
                        pausedCaptures.remove(id);
                        replyResult(result, null);
                        return;
                    }
                    break;
                case 2079742565:
                    if (method.equals("setProximityMonitoring")) {
                        boolean enabled = Intrinsics.areEqual(call.argument("enabled"), Boolean.TRUE);
                        setProximityMonitoring(enabled);
                        replyResult(result, null);
                        return;
                    }
                    break;
                default:
                    break;
            }
            // Unknown method names are answered directly, not through the handler.
            result.notImplemented();
        } catch (AudioException audioError) {
            String message = audioError.message;
            handler.post(new DispatchTask(14, result, message));
        } catch (RuntimeException failure) {
            handler.post(new DispatchTask(14, result, "failed"));
        }
    }

    public final boolean isEarpiece(int id) {
        // Example: a route of true with headsetConnected null or false gives true; the same route
        // with a headset connected gives false; an id with no stored route gives false.
        return Intrinsics.areEqual(this.routes.get(id), Boolean.TRUE) && !Intrinsics.areEqual(this.headsetConnected, Boolean.TRUE);
    }

    /**
     * Returns "granted", "denied" or "undetermined", using the saved "microphoneRequested" flag to
     * tell a refusal from a request never made.
     */
    public final String getMicrophonePermissionStatus() {
        Context context = this.context;
        if (context == null) {
            Intrinsics.throwUninitializedPropertyAccessException("context");
            throw null;
        }
        if (context.checkSelfPermission("android.permission.RECORD_AUDIO") == PackageManager.PERMISSION_GRANTED) {
            return "granted";
        }
        ActivityPluginBinding binding = this.activityBinding;
        Activity activity = binding == null ? null : binding.getActivity();
        if (activity != null) {
            SharedPreferences prefs = this.preferences;
            if (prefs == null) {
                Intrinsics.throwUninitializedPropertyAccessException("preferences");
                throw null;
            }
            boolean prompted = prefs.getBoolean("microphoneRequested", false);
            // After an earlier prompt, a rationale that may still be shown means the user can be
            // asked again, so the status stays "undetermined".
            boolean canRetry = prompted && activity.shouldShowRequestPermissionRationale("android.permission.RECORD_AUDIO");
            // Example: prompted true and no rationale gives "denied"; prompted false gives
            // "undetermined" whatever the rationale says.
            return (prompted && !canRetry) ? "denied" : "undetermined";
        }
        SharedPreferences prefs = this.preferences;
        if (prefs == null) {
            Intrinsics.throwUninitializedPropertyAccessException("preferences");
            throw null;
        }
        // With no activity the rationale cannot be checked, so any earlier prompt counts as
        // denied.
        return prefs.getBoolean("microphoneRequested", false) ? "denied" : "undetermined";
    }

    public final void requestMicrophonePermission(boolean request, MethodChannel.Result result) {
        // The status is computed before any prompt, so a caller who does not ask to prompt, or who
        // has no activity, gets it straight back.
        String status = getMicrophonePermissionStatus();
        ActivityPluginBinding binding = this.activityBinding;
        Activity activity = binding == null ? null : binding.getActivity();
        // The prompt is shown only when the status is undetermined and an activity exists; a caller
        // arriving while it is open waits for it too. Otherwise the status is answered at once.
        if (request && (status.equals("undetermined") || !this.pendingPermissionResults.isEmpty()) && activity != null) {
            ArrayList pending = this.pendingPermissionResults;
            pending.add(result);
            // Only the first pending caller triggers the system prompt.
            if (pending.size() > 1) {
                return;
            }
            SharedPreferences prefs = this.preferences;
            if (prefs == null) {
                Intrinsics.throwUninitializedPropertyAccessException("preferences");
                throw null;
            }
            // The flag is saved before the prompt so later status checks can tell a refusal from a
            // request never made.
            prefs.edit().putBoolean("microphoneRequested", true).apply();
            // The result comes back through onRequestPermissionsResult under the same request
            // code.
            activity.requestPermissions(new String[] { "android.permission.RECORD_AUDIO" }, 17231);
            return;
        }
        replyResult(result, status);
    }

    /**
     * Reports four booleans: capture from the microphone system feature, output always true,
     * proximity, and whether any output device is a built-in earpiece.
     */
    public final Map getCapabilities() {
        AudioManager audio = this.audio;
        if (audio == null) {
            Intrinsics.throwUninitializedPropertyAccessException("audio");
            throw null;
        }
        // The scan stops at the first built-in earpiece among the current output devices.
        AudioDeviceInfo[] devices = audio.getDevices(AudioManager.GET_DEVICES_OUTPUTS);
        devices.getClass();
        boolean hasEarpiece = false;
        int i = 0;
        int length = devices.length;
        while (true) {
            if (i >= length) {
                break;
            }
            AudioDeviceInfo device = devices[i];
            if (device.getType() == AudioDeviceInfo.TYPE_BUILTIN_EARPIECE) {
                hasEarpiece = true;
                break;
            }
            i++;
        }
        Context context = this.context;
        if (context == null) {
            Intrinsics.throwUninitializedPropertyAccessException("context");
            throw null;
        }
        Object systemService = context.getSystemService("power");
        systemService.getClass();
        PowerManager powerManager = (PowerManager) systemService;
        Context sensorContext = this.context;
        if (sensorContext == null) {
            Intrinsics.throwUninitializedPropertyAccessException("context");
            throw null;
        }
        Object sensorService = sensorContext.getSystemService("sensor");
        sensorService.getClass();
        Sensor proximity = ((SensorManager) sensorService).getDefaultSensor(Sensor.TYPE_PROXIMITY);
        // Proximity is reported only when both the proximity sensor and the
        // PROXIMITY_SCREEN_OFF_WAKE_LOCK level are available, matching what
        // setProximityMonitoring needs.
        boolean hasProximity = proximity != null && powerManager.isWakeLockLevelSupported(PowerManager.PROXIMITY_SCREEN_OFF_WAKE_LOCK);
        Context packageContext = this.context;
        if (packageContext == null) {
            Intrinsics.throwUninitializedPropertyAccessException("context");
            throw null;
        }
        KeyValuePair[] entries = new KeyValuePair[4];
        entries[0] = new KeyValuePair("capture", Boolean.valueOf(packageContext.getPackageManager().hasSystemFeature("android.hardware.microphone")));
        entries[1] = new KeyValuePair("output", Boolean.TRUE);
        entries[2] = new KeyValuePair("proximity", hasProximity);
        entries[3] = new KeyValuePair("earpiece", hasEarpiece);
        return MapUtils.mapOf(entries);
    }

    public final void replyResult(MethodChannel.Result result, Object value) {
        // Code 16 posts a success reply, so the caller is answered on the main thread after the
        // current work has returned.
        handler.post(new DispatchTask(16, result, value));
    }

    public final void openOutput(boolean earpiece, MethodChannel.Result result) {
        try {
            // The id and route are stored before the track is built so isEarpiece(id) already sees
            // the requested route.
            int id = nextId;
            nextId = id + 1;
            Boolean val = Boolean.valueOf(earpiece);
            routes.put(id, val);
            OutputTrack output;
            try {
                output = new OutputTrack(id, isEarpiece(id),
                        new TrackFactoryReference(1, this, BackgroundTracker.class, "createTrack", "createTrack(Z)Landroid/media/AudioTrack;", 0, 0),
                        new DeferredAction(this, id, 0));
            } catch (Exception unused) {
                // On failure the route entry is dropped so no trace of the id remains, and the
                // caller gets "unavailable".
                routes.remove(Integer.valueOf(id));
                throw new AudioException("unavailable");
            }
            outputs.put(id, output);
            // 9600 frames at the 48 kHz rate that createTrack uses is 200 ms of audio.
            replyResult(result, MapUtils.mapOf(new KeyValuePair("id", Integer.valueOf(id)), new KeyValuePair("preferredQueueFrames", Integer.valueOf(9600))));
        } catch (Throwable thrown) {
            // Rethrown unchanged so onMethodCall's handlers can turn it into an error reply.
            throw sneakyThrow(thrown);
        }
    }

    /** A 48 kHz mono 16-bit streaming track: voice-communication usage for the earpiece, media usage otherwise. */
    public final AudioTrack createTrack(boolean earpiece) {
        // The buffer is max(minimum, 19200) bytes; at 2 bytes per mono frame 19200 bytes is 9600
        // frames, the queue size openOutput reports, unless the platform minimum is larger.
        int minimum = AudioTrack.getMinBufferSize(48000, AudioFormat.CHANNEL_OUT_MONO, AudioFormat.ENCODING_PCM_16BIT);
        AudioTrack track = new AudioTrack.Builder()
                .setAudioAttributes(new AudioAttributes.Builder().setUsage(earpiece ? AudioAttributes.USAGE_VOICE_COMMUNICATION : AudioAttributes.USAGE_MEDIA).setContentType(AudioAttributes.CONTENT_TYPE_SPEECH).build())
                .setAudioFormat(new AudioFormat.Builder().setSampleRate(48000).setChannelMask(AudioFormat.CHANNEL_OUT_MONO).setEncoding(AudioFormat.ENCODING_PCM_16BIT).build())
                .setTransferMode(AudioTrack.MODE_STREAM)
                .setBufferSizeInBytes(Math.max(minimum, 2 * 9600))
                .build();
        // A track that did not initialize is released before failing so its native resources are
        // not kept.
        if (track.getState() != AudioTrack.STATE_INITIALIZED) {
            track.release();
            throw new AudioException("unavailable");
        }
        return track;
    }

    public final void playOutput(int id, MethodChannel.Result result) {
        try {
            // An unknown id is answered with success and nothing else happens.
            OutputTrack output = (OutputTrack) outputs.get(id);
            if (output == null) {
                replyResult(result, null);
                return;
            }
            // active is set before focus is updated because updateAudioFocus reads the active
            // flags to pick the gain it needs.
            output.active = true;
            if (!updateAudioFocus()) {
                // On denial the flag is cleared and focus recomputed, so focus held only for this
                // output is given back, then the caller gets "busy".
                output.active = false;
                updateAudioFocus();
                throw new AudioException("busy");
            }
            // The mode is switched before start so earpiece audio begins on the communication
            // route.
            updateCommunicationMode();
            try {
                output.start();
            } catch (Exception unused) {
                // A failed start reverses the flag, focus and mode before the error "failed" is
                // sent.
                output.active = false;
                updateAudioFocus();
                updateCommunicationMode();
                throw new AudioException("failed");
            }
            Handler handler = this.handler;
            // Removing first keeps at most one progress poller queued however many outputs are
            // played.
            handler.removeCallbacks(this.progressPoller);
            handler.post(this.progressPoller);
            replyResult(result, null);
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    public final void pauseOutputTrack(OutputTrack track) {
        // The track state is changed under its lock so it does not race with the writer thread
        // that uses the same lock.
        ReentrantLock lock = track.lock;
        lock.lock();
        try {
            if (!track.closed && track.playing) {
                track.playedFrames();
                track.playing = false;
                try {
                    // An IllegalStateException from pause is ignored; the track is already marked
                    // not playing.
                    track.track.pause();
                } catch (IllegalStateException unused) {
                }
            }
        } finally {
            lock.unlock();
        }
        // Clearing active outside the lock happens even for a closed or stopped track, so focus
        // and mode are always recomputed afterwards.
        track.active = false;
        // A progress event goes out on every pause so the caller learns where playback stopped.
        emitOutputProgress(track);
        updateAudioFocus();
        updateCommunicationMode();
    }

    public final void closeOutput(int id) {
        try {
            // Removing the track first keeps it out of the focus and mode recomputation done at
            // the end.
            OutputTrack track = (OutputTrack) outputs.remove(Integer.valueOf(id));
            if (track == null) {
                return;
            }
            track.active = false;
            ReentrantLock lock = track.lock;
            lock.lock();
            closing: {
                try {
                    if (track.closed) {
                        break closing;
                    }
                    // closed and signalAll wake a writer waiting on the condition so it can see
                    // the track is shut.
                    track.closed = true;
                    track.playing = false;
                    track.condition.signalAll();
                } finally {
                    lock.unlock();
                }
                // The join runs with the lock released so the writer can take the lock to finish;
                // it waits at most 500 ms.
                track.writer.join(500L);
                lock.lock();
                try {
                    AudioTrack audioTrack = track.track;
                    try {
                        audioTrack.pause();
                        // pause and flush errors are ignored so release still runs.
                        audioTrack.flush();
                    } catch (IllegalStateException unused) {
                    }
                    audioTrack.release();
                } finally {
                    lock.unlock();
                }
            }
            // These entries are dropped even when the track was already closed.
            routes.remove(Integer.valueOf(id));
            lastProgress.remove(Integer.valueOf(id));
            updateAudioFocus();
            updateCommunicationMode();
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    public final void startCapture(boolean voiceProcessing, MethodChannel.Result result) {
        try {
            Context context = this.context;
            if (context == null) {
                Intrinsics.throwUninitializedPropertyAccessException("context");
                throw null;
            }
            // Without the record permission the caller gets "permission" before any state changes.
            if (context.checkSelfPermission("android.permission.RECORD_AUDIO") != PackageManager.PERMISSION_GRANTED) {
                throw new AudioException("permission");
            }
            HashMap captures = this.captures;
            blocked: {
                // Only one capture may exist at a time; a second startCapture ends in "busy".
                if (captures.isEmpty()) {
                    AudioManager audio = this.audio;
                    if (audio == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("audio");
                        throw null;
                    }
                    int mode = audio.getMode();
                    // Capture proceeds only in MODE_NORMAL, or in MODE_IN_COMMUNICATION
                    // when this plugin set it itself, which savedAudioMode marks.
                    if ((savedAudioMode != null && mode == AudioManager.MODE_IN_COMMUNICATION) || mode == AudioManager.MODE_NORMAL) {
                        Context phoneContext = this.context;
                        if (phoneContext == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("context");
                            throw null;
                        }
                        Object systemService = phoneContext.getSystemService("phone");
                        TelephonyManager manager = (systemService instanceof TelephonyManager) ? (TelephonyManager) systemService : null;
                        callCheck: {
                            if (manager != null) {
                                // On API 31 and above reading the call state needs
                                // READ_PHONE_STATE; without it the call check is skipped and
                                // capture goes ahead.
                                if (Build.VERSION.SDK_INT >= 31) {
                                    Context permissionContext = this.context;
                                    if (permissionContext == null) {
                                        Intrinsics.throwUninitializedPropertyAccessException("context");
                                        throw null;
                                    }
                                    // Without phone state access the call state cannot be checked.
                                    if (permissionContext.checkSelfPermission("android.permission.READ_PHONE_STATE") != PackageManager.PERMISSION_GRANTED) {
                                        break callCheck;
                                    }
                                }
                                try {
                                    // Any call state other than CALL_STATE_IDLE blocks capture
                                    // as "busy". A SecurityException skips the check and capture
                                    // proceeds.
                                    if (manager.getCallState() != TelephonyManager.CALL_STATE_IDLE) {
                                        break blocked;
                                    }
                                } catch (SecurityException unused) {
                                }
                            }
                        }
                        int id = nextId;
                        nextId = id + 1;
                        // The id is taken here, after all checks have passed, so a refused start
                        // uses no id.
                        AudioCapture capture = new AudioCapture(id, voiceProcessing, new CaptureCallback(this, id), new DeferredAction(this, id, 1));
                        // The capture goes into the map before focus is requested because
                        // updateAudioFocus reads captures to choose exclusive focus.
                        captures.put(id, capture);
                        pendingCaptureIds.add(Integer.valueOf(id));
                        if (!updateAudioFocus()) {
                            // A refused focus request undoes the map entries and recomputes focus
                            // before reporting "busy".
                            captures.remove(Integer.valueOf(id));
                            pendingCaptureIds.remove(id);
                            updateAudioFocus();
                            throw new AudioException("busy");
                        }
                        try {
                            capture.start();
                        } catch (AudioException audioException) {
                            // An AudioException from start undoes the entries and focus, then the
                            // same exception goes to the caller.
                            captures.remove(Integer.valueOf(id));
                            pendingCaptureIds.remove(id);
                            updateAudioFocus();
                            throw audioException;
                        }
                        // The caller receives the new id as {"id": id}.
                        Map started = Collections.singletonMap("id", id);
                        started.getClass();
                        replyResult(result, started);
                        return;
                    }
                }
            }
            // Reached when another capture exists, the audio mode disallows capture, or a call is
            // in progress.
            throw new AudioException("busy");
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    public final void stopCapture(int id, String reason) {
        try {
            // Removing first makes a repeat stop of the same id a silent no-op.
            AudioCapture capture = (AudioCapture) captures.remove(Integer.valueOf(id));
            if (capture == null) {
                return;
            }
            // Chunks already queued for the main thread are dropped from here on (PcmChunkSender checks these sets).
            pendingCaptureIds.remove(id);
            pausedCaptures.remove(id);
            AudioRecord record = capture.recorder;
            if (record != null) {
                // The recorder field and recording flag are cleared before stop so the capture
                // object no longer reports itself recording.
                capture.recorder = null;
                capture.recording = false;
                try {
                    record.stop();
                } catch (IllegalStateException unused) {
                }
                Thread thread = capture.recordThread;
                if (thread != null) {
                    // The join waits at most 500 ms for the record thread before the recorder is
                    // released.
                    thread.join(500L);
                }
                capture.recordThread = null;
                record.release();
            }
            // The stop notice is posted with the reason, which is null for stops the caller asked
            // for.
            handler.post(new CaptureStopNotifier(this, id, reason, 0));
            // Only focus is recomputed; captures play no part in the communication mode.
            updateAudioFocus();
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Works out the focus needed: any capture needs AUDIOFOCUS_GAIN_TRANSIENT_EXCLUSIVE,
     * otherwise any active output needs AUDIOFOCUS_GAIN_TRANSIENT_MAY_DUCK, otherwise none.
     * Returns false only when a needed request is denied, leaving focusType unchanged.
     */
    public final boolean updateAudioFocus() {
        boolean recording = !captures.isEmpty();
        // Example: no capture and one active output gives AUDIOFOCUS_GAIN_TRANSIENT_MAY_DUCK; if
        // that is already held, no request is made and true is returned.
        int focusType = recording ? AudioManager.AUDIOFOCUS_GAIN_TRANSIENT_EXCLUSIVE : AudioManager.AUDIOFOCUS_NONE;
        if (!recording) {
            Collection outputValues = outputs.values();
            outputValues.getClass();
            for (Object element : outputValues) {
                if (((OutputTrack) element).active) {
                    focusType = AudioManager.AUDIOFOCUS_GAIN_TRANSIENT_MAY_DUCK;
                    break;
                }
            }
        }
        int current = this.focusType;
        if (focusType != current) {
            if (focusType != AudioManager.AUDIOFOCUS_NONE) {
                AudioFocusRequest.Builder builder = new AudioFocusRequest.Builder(focusType);
                // The focus request always uses media usage with speech content, whatever route
                // the outputs use.
                AudioAttributes attributes = new AudioAttributes.Builder().setUsage(AudioAttributes.USAGE_MEDIA).setContentType(AudioAttributes.CONTENT_TYPE_SPEECH).build();
                builder.setAudioAttributes(attributes);
                builder.setOnAudioFocusChangeListener(this.focusListener, this.handler);
                AudioFocusRequest request = builder.build();
                AudioManager audio = this.audio;
                if (audio == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("audio");
                    throw null;
                }
                // Stored state changes only on a grant.
                boolean granted = audio.requestAudioFocus(request) == AudioManager.AUDIOFOCUS_REQUEST_GRANTED;
                if (granted) {
                    this.focusRequest = request;
                }
                if (granted) {
                    this.focusType = focusType;
                }
                return granted;
            }
            // Dropping to no focus abandons the stored request; this branch cannot fail.
            if (current != AudioManager.AUDIOFOCUS_NONE) {
                AudioFocusRequest focusRequest = this.focusRequest;
                if (focusRequest != null) {
                    AudioManager audio = this.audio;
                    if (audio == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("audio");
                        throw null;
                    }
                    audio.abandonAudioFocusRequest(focusRequest);
                }
                this.focusType = AudioManager.AUDIOFOCUS_NONE;
                this.focusRequest = null;
                return true;
            }
        }
        return true;
    }

    /**
     * Enters MODE_IN_COMMUNICATION while any active output is routed to the earpiece. It
     * restores the previous state when none is. savedAudioMode being non-null marks that this
     * plugin switched the mode.
     */
    public final void updateCommunicationMode() {
        // Scans active outputs for one whose effective route is the earpiece, which a connected
        // headset rules out.
        Collection outputValues = this.outputs.values();
        outputValues.getClass();
        boolean hasEarpiece = false;
        for (Object element : outputValues) {
            OutputTrack next = (OutputTrack) element;
            if (next.active && isEarpiece(next.id)) {
                hasEarpiece = true;
                break;
            }
        }
        // The previous mode is saved only on the first entry, so repeated calls do not overwrite
        // it with MODE_IN_COMMUNICATION.
        if (hasEarpiece && this.savedAudioMode == null) {
            AudioManager audio = this.audio;
            if (audio == null) {
                Intrinsics.throwUninitializedPropertyAccessException("audio");
                throw null;
            }
            this.savedAudioMode = audio.getMode();
            AudioManager audio2 = this.audio;
            if (audio2 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("audio");
                throw null;
            }
            audio2.setMode(AudioManager.MODE_IN_COMMUNICATION);
            // On API 31 and above the built-in earpiece is chosen as communication device if
            // listed; if it is absent, the mode still changes but no device is set.
            if (Build.VERSION.SDK_INT >= 31) {
                AudioManager audio3 = this.audio;
                if (audio3 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("audio");
                    throw null;
                }
                Iterable devices = audio3.getAvailableCommunicationDevices();
                devices.getClass();
                AudioDeviceInfo device = null;
                Iterator deviceIterator = devices.iterator();
                while (deviceIterator.hasNext()) {
                    AudioDeviceInfo candidate = (AudioDeviceInfo) deviceIterator.next();
                    if (candidate.getType() == AudioDeviceInfo.TYPE_BUILTIN_EARPIECE) {
                        device = candidate;
                        break;
                    }
                }
                if (device != null) {
                    AudioManager audio4 = this.audio;
                    if (audio4 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("audio");
                        throw null;
                    }
                    CommunicationDeviceHelper.setCommunicationDevice(audio4, device);
                }
            }
            else {
                AudioManager audio3 = this.audio;
                if (audio3 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("audio");
                    throw null;
                }
                // Below API 31 the earpiece is reached by turning the speakerphone off, saving its
                // earlier state first.
                this.wasSpeakerphoneOn = audio3.isSpeakerphoneOn();
                AudioManager audio4 = this.audio;
                if (audio4 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("audio");
                    throw null;
                }
                audio4.setSpeakerphoneOn(false);
            }
        }
        else if (!hasEarpiece) {
            Integer savedAudioMode = this.savedAudioMode;
            if (savedAudioMode == null) {
                return;
            }
            int mode = savedAudioMode.intValue();
            // The saved mode is cleared whether or not it is put back, so the next earpiece output
            // saves a fresh value.
            this.savedAudioMode = null;
            AudioManager audio = this.audio;
            if (audio == null) {
                Intrinsics.throwUninitializedPropertyAccessException("audio");
                throw null;
            }
            // Only restore when nobody else changed the mode in the meantime.
            if (audio.getMode() == AudioManager.MODE_IN_COMMUNICATION) {
                if (Build.VERSION.SDK_INT >= 31) {
                    AudioManager audio2 = this.audio;
                    if (audio2 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("audio");
                        throw null;
                    }
                    audio2.clearCommunicationDevice();
                }
                else {
                    AudioManager audio2 = this.audio;
                    if (audio2 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("audio");
                        throw null;
                    }
                    audio2.setSpeakerphoneOn(this.wasSpeakerphoneOn);
                }
                AudioManager audio3 = this.audio;
                if (audio3 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("audio");
                    throw null;
                }
                // The mode that was current before the first switch is put back.
                audio3.setMode(mode);
            }
        }
    }

    public final void emitOutputProgress(OutputTrack output) {
        long playedFrames;
        // playedFrames is read under the track lock so it does not race with the writer thread.
        ReentrantLock lock = output.lock;
        int id = output.id;
        lock.lock();
        try {
            playedFrames = output.playedFrames();
        } finally {
            lock.unlock();
        }
        Integer idKey = Integer.valueOf(id);
        Long previous = (Long) this.lastProgress.get(idKey);
        // Example: if the last sent value was 4800 and the track still reads 4800, no event goes
        // out; 4801 sends one and stores it.
        if (previous != null && previous.longValue() == playedFrames) {
            return;
        }
        this.lastProgress.put(id, Long.valueOf(playedFrames));
        sendEvent(MapUtils.mapOf(new KeyValuePair("type", "outputProgress"), new KeyValuePair("id", Integer.valueOf(id)), new KeyValuePair("playedFrames", Long.valueOf(playedFrames))));
    }

    public final void setProximityMonitoring(boolean enabled) {
        // A request for the current state does nothing.
        if (enabled != this.proximityMonitoring) {
            Context context = this.context;
            if (context == null) {
                Intrinsics.throwUninitializedPropertyAccessException("context");
                throw null;
            }
            Object systemService = context.getSystemService("sensor");
            systemService.getClass();
            SensorManager sensorManager = (SensorManager) systemService;
            ProximityListener listener = this.proximityListener;
            if (!enabled) {
                sensorManager.unregisterListener(listener);
                PowerManager.WakeLock wakeLock = this.proximityWakeLock;
                if (wakeLock != null && wakeLock.isHeld()) {
                    // The screen stays off until the object moves away.
                    wakeLock.release(PowerManager.RELEASE_FLAG_WAIT_FOR_NO_PROXIMITY);
                }
                // Fields are cleared even when no wake lock was held.
                this.proximityWakeLock = null;
                this.proximitySensor = null;
                this.proximityMonitoring = false;
                return;
            }
            Sensor sensor = sensorManager.getDefaultSensor(Sensor.TYPE_PROXIMITY);
            // Without a proximity sensor nothing is registered and proximityMonitoring stays
            // false, so a later enable tries again.
            if (sensor != null) {
                Context powerContext = this.context;
                if (powerContext == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("context");
                    throw null;
                }
                Object powerService = powerContext.getSystemService("power");
                powerService.getClass();
                PowerManager powerManager = (PowerManager) powerService;
                this.proximitySensor = sensor;
                // Sensor events arrive on the main-looper handler.
                sensorManager.registerListener(listener, sensor, SensorManager.SENSOR_DELAY_NORMAL, this.handler);
                // The wake lock is added only where the level is supported; otherwise the listener
                // alone is registered.
                if (powerManager.isWakeLockLevelSupported(PowerManager.PROXIMITY_SCREEN_OFF_WAKE_LOCK)) {
                    PowerManager.WakeLock wakeLock = powerManager.newWakeLock(PowerManager.PROXIMITY_SCREEN_OFF_WAKE_LOCK, "voiceapp:voice-proximity");
                    // Not reference counted, so one release frees it however many times it was
                    // acquired.
                    wakeLock.setReferenceCounted(false);
                    wakeLock.acquire();
                    this.proximityWakeLock = wakeLock;
                }
                this.proximityMonitoring = true;
            }
        }
    }

    public final void sendEvent(Map event) {
        // Code 15 posts the event with this plugin as target, so events leave on the main thread
        // in the order they were sent.
        handler.post(new DispatchTask(15, this, event));
    }

    public final void reset() {
        // Key sets are copied before looping because stopCapture and closeOutput remove entries
        // from the same maps.
        Set captureKeys = captures.keySet();
        captureKeys.getClass();
        for (Object capture : CollectionsKt.toList(captureKeys)) {
            capture.getClass();
            stopCapture(((Number) capture).intValue(), null);
        }
        Set playerKeys = outputs.keySet();
        playerKeys.getClass();
        for (Object player : CollectionsKt.toList(playerKeys)) {
            player.getClass();
            closeOutput(((Number) player).intValue());
        }
        handler.removeCallbacks(this.progressPoller);
        FcmSoundSender cue = this.cuePlayer;
        if (cue != null) {
            HashMap sounds = (HashMap) cue.metadata;
            HashMap activeStreams = (HashMap) cue.playingSounds;
            // Each playing cue stream is stopped through its pool before the pools themselves are
            // released.
            for (Object element : activeStreams.values()) {
                element.getClass();
                KeyValuePair pair = (KeyValuePair) element;
                SoundPool pool = (SoundPool) pair.key;
                int playing = ((Number) pair.value).intValue();
                pool.stop(playing);
            }
            activeStreams.clear();
            for (Object item : sounds.values()) {
                item.getClass();
                SoundPool pool = (SoundPool) item;
                pool.release();
            }
            sounds.clear();
            ((HashMap) cue.sounds).clear();
            ((HashSet) cue.loadedSounds).clear();
        }
        // The cue player is dropped, so the next loadCue builds a new one.
        cuePlayer = null;
        setProximityMonitoring(false);
        // Focus is dropped directly rather than through updateAudioFocus, even if a failed earlier
        // request left a stale state.
        if (this.focusType != AudioManager.AUDIOFOCUS_NONE) {
            AudioFocusRequest request = this.focusRequest;
            if (request != null) {
                AudioManager audio = this.audio;
                if (audio == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("audio");
                    throw null;
                }
                audio.abandonAudioFocusRequest(request);
            }
            this.focusType = AudioManager.AUDIOFOCUS_NONE;
            this.focusRequest = null;
        }
        // With no outputs left no earpiece is in use, so this restores any mode saved earlier.
        updateCommunicationMode();
    }

    /**
     * Called with the plugin instance, it rescans the output devices and, on a headset change,
     * sends a "headset" event and reapplies routes to all outputs.
     */
    public static final void updateHeadsetConnected(BackgroundTracker tracker) {
        HashMap outputs = tracker.outputs;
        AudioManager audio = tracker.audio;
        if (audio == null) {
            Intrinsics.throwUninitializedPropertyAccessException("audio");
            throw null;
        }
        AudioDeviceInfo[] devices = audio.getDevices(AudioManager.GET_DEVICES_OUTPUTS);
        devices.getClass();
        boolean connected = false;
        for (AudioDeviceInfo audioDeviceInfo : devices) {
            Integer type = audioDeviceInfo.getType();
            // Any one output device whose type is in HEADSET_TYPES counts as a connected headset.
            if (HEADSET_TYPES.backing.containsKey(type)) {
                connected = true;
                break;
            }
        }
        Boolean headsetConnected = tracker.headsetConnected;
        // No change in state means no event and no route update.
        if (Intrinsics.areEqual(headsetConnected, connected)) {
            return;
        }
        tracker.headsetConnected = connected;
        // The first detection only records the state without notifying.
        if (headsetConnected == null) {
            return;
        }
        tracker.sendEvent(MapUtils.mapOf(new KeyValuePair("type", "headset"), new KeyValuePair("connected", connected)));
        // On disconnect every active output is paused with reason "routeLost"; interruptOutput
        // skips the inactive ones.
        if (!connected) {
            Set keys = outputs.keySet();
            keys.getClass();
            List snapshot = CollectionsKt.toList(keys);
            Iterator snapshotIterator = snapshot.iterator();
            while (snapshotIterator.hasNext()) {
                Object outputId = snapshotIterator.next();
                outputId.getClass();
                tracker.interruptOutput(((Number) outputId).intValue(), "routeLost");
            }
        }
        // The mode is updated before routes are reapplied so the earpiece mode matches what each
        // track is told next.
        tracker.updateCommunicationMode();
        for (KeyValuePair entry : (List<KeyValuePair>) MapUtils.toEntryList(outputs)) {
            int id = ((Number) entry.key).intValue();
            OutputTrack track = (OutputTrack) entry.value;
            try {
                boolean earpiece = tracker.isEarpiece(id);
                // Example: a track asking for the earpiece while a headset was connected gets
                // false; after unplugging isEarpiece turns true and setEarpiece switches it.
                track.setEarpiece(earpiece);
            } catch (Exception exception) {
                // A track that cannot switch route is paused with "routeLost" instead of failing
                // the whole update.
                tracker.interruptOutput(id, "routeLost");
            }
        }
    }

    public final void interruptOutput(int id, String reason) {
        OutputTrack track = (OutputTrack) outputs.get(id);
        // Only an active output is interrupted, so a paused track raises no second event.
        if (track == null || !track.active) {
            return;
        }
        pauseOutputTrack(track);
        // pauseOutputTrack has already queued its outputProgress event, so the caller sees the
        // final position before outputInterrupted.
        sendEvent(MapUtils.mapOf(new KeyValuePair("type", "outputInterrupted"), new KeyValuePair("id", Integer.valueOf(id)), new KeyValuePair("reason", reason)));
    }

    // Rethrows a checked exception without declaring it.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // Callers write "throw sneakyThrow(t)" so the compiler sees a throw; the method itself
        // never returns normally.
        throw (T) thrown;
    }

    static {
        IntSet elements = new IntSet();
        elements.add(AudioDeviceInfo.TYPE_WIRED_HEADSET);
        elements.add(AudioDeviceInfo.TYPE_WIRED_HEADPHONES);
        elements.add(AudioDeviceInfo.TYPE_BLUETOOTH_A2DP);
        elements.add(AudioDeviceInfo.TYPE_BLUETOOTH_SCO);
        elements.add(AudioDeviceInfo.TYPE_USB_HEADSET);
        // TYPE_BLE_HEADSET is added only on API 31 and above.
        if (Build.VERSION.SDK_INT >= 31) {
            elements.add(AudioDeviceInfo.TYPE_BLE_HEADSET);
        }
        BackingMap backing2 = elements.backing;
        // The backing map is compacted once the set is filled, before it is stored as
        // HEADSET_TYPES.
        backing2.compact();
        Object result = (backing2.size > 0) ? elements : IntSet.EMPTY;
        HEADSET_TYPES = (IntSet) result;
    }
}
