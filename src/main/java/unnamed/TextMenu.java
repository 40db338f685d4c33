/*
 * Serves two Flutter method channels: keyboard calls arrive in onMethodCall, and text edit menu
 * calls go to a MultiChannelHandler that wraps this plugin. Attaching to an activity creates an
 * ActionModeHolder and, on API 30 and later, an ImeInsetsController bound to the keyboard channel.
 * Detaching and config changes run dispose, which tears both down. For keyboard calls, initialize
 * sets a client generation that later calls must echo, begin starts a controlled IME animation,
 * update and finish move it by sequenced offsets, and heartbeat, probe and reset maintain it.
 */
package unnamed;

import android.app.Activity;
import android.os.Build;
import android.os.CancellationSignal;
import android.os.SystemClock;
import android.view.ActionMode;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.WindowInsets;
import android.view.WindowInsetsAnimationController;
import android.view.WindowInsetsController;
import android.view.animation.LinearInterpolator;

import io.flutter.embedding.engine.plugins.FlutterPlugin.FlutterPluginBinding;
import io.flutter.embedding.engine.plugins.activity.ActivityPluginBinding;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

import java.util.Collections;
import java.util.Map;
import java.util.Objects;
import io.flutter.embedding.engine.plugins.activity.ActivityAware;
import kotlin.jvm.internal.Intrinsics;
import kotlin.ranges.RangesKt;

public final class TextMenu implements EngineLifecycleListener, ActivityAware, MethodChannel.MethodCallHandler {
    /**
     * Set in onAttachedToEngine and also handed to each ImeInsetsController; reading it before
     * then throws.
     */
    public MethodChannel keyboardChannel;
    public MethodChannel textMenuChannel;
    public ActionModeHolder textMenuSession;
    public ImeInsetsController imeClient;
    /**
     * The last client generation seen, kept on the plugin so that a controller built after
     * reattaching inherits it. While it is empty, every keyboard call except initialize is refused
     * as staleClient.
     */
    public String clientGeneration = "";

    @Override
    public final void onAttachedToEngine(FlutterPluginBinding binding) {
        MethodChannel channel = this.keyboardChannel = new MethodChannel(binding.binaryMessenger, "comon/keyboard");
        channel.setMethodCallHandler(this);
        channel = this.textMenuChannel = new MethodChannel(binding.binaryMessenger, "comon/text_edit_menu");
        // Text menu calls use their own handler, which receives this plugin.
        channel.setMethodCallHandler(new MultiChannelHandler(5, this));
    }

    @Override
    public final void onDetachedFromEngine(FlutterPluginBinding binding) {
        MethodChannel channel = this.keyboardChannel;
        if (channel == null) {
            // Mirrors a Kotlin lateinit check: detaching before any attach throws here.
            Intrinsics.throwUninitializedPropertyAccessException("channel");
            throw null;
        }
        channel.setMethodCallHandler(null);
        channel = this.textMenuChannel;
        if (channel == null) {
            Intrinsics.throwUninitializedPropertyAccessException("textMenuChannel");
            throw null;
        }
        channel.setMethodCallHandler(null);
        // Both channel handlers are removed first, then activity-bound state is released.
        this.dispose();
    }

    /**
     * Finishes any open action mode and completes its pending result with null. On API 30 and
     * later it then aborts the IME controller, removes its insets listener and takes its root view
     * out of its parent. A repeated call does nothing because both fields are cleared.
     */
    public final void dispose() {
        ActionModeHolder holder = this.textMenuSession;
        if (holder != null) {
            ActionModeSession session = holder.session;
            if (session != null) {
                // The session is cleared before finish() and success(), so this path completes
                // each session's result at most once.
                holder.session = null;
                ActionMode actionMode = session.actionMode;
                if (actionMode != null) {
                    actionMode.finish();
                }

                session.result.success(null);
            }
        }

        this.textMenuSession = null;

        ImeInsetsController client = this.imeClient;
        if (client != null) {
            this.imeClient = null;
            // The controller is only created on API 30 and later, so its teardown carries the same
            // guard.
            if (Build.VERSION.SDK_INT >= 30) {
                client.abort("dispose", null);
                View rootView = client.rootView;
                ImeInsetsApi.requireView(rootView);
                rootView.setOnApplyWindowInsetsListener(null);
                ViewParent parent = rootView.getParent();
                ViewGroup group;
                if (parent instanceof ViewGroup) {
                    group = (ViewGroup) parent;
                } else {
                    group = null;
                }

                // The view is only removed when its parent is a ViewGroup; otherwise it stays
                // where it is.
                if (group != null) {
                    group.removeView(rootView);
                }
            }
        }

    }

    @Override
    public final void onAttachedToActivity(final ActivityPluginBinding binding) {
        // State from any earlier activity is released before the new holder replaces it.
        this.dispose();
        Activity activity = binding.getActivity();
        // Throws NullPointerException if the binding has no activity.
        this.textMenuSession = new ActionModeHolder(Objects.requireNonNull(activity));
        if (Build.VERSION.SDK_INT >= 30) {
            Activity currentActivity = binding.getActivity();
            MethodChannel channel = this.keyboardChannel;
            if (channel == null) {
                Intrinsics.throwUninitializedPropertyAccessException("channel");
                throw null;
            }

            ImeInsetsController client = new ImeInsetsController(currentActivity, channel);
            // A client that initialized before a config change keeps its generation, so its calls
            // are still accepted without calling initialize again.
            client.clientGeneration = this.clientGeneration;
            this.imeClient = client;
        }

    }

    @Override
    public final void onDetachedFromActivity() {
        this.dispose();
    }

    @Override
    public final void onReattachedToActivityForConfigChanges(ActivityPluginBinding binding) {
        // Reattaching reuses the full attach path, which disposes first.
        this.onAttachedToActivity(binding);
    }

    @Override
    public final void onDetachedFromActivityForConfigChanges() {
        this.dispose();
    }

    @Override
    public final void onMethodCall(MethodCall call, MethodChannel.Result result) {
        // With a controller on API 30 and later, calls are checked against its state. Otherwise
        // only a static capability report is given further down.
        String method = call.method;
        ImeInsetsController imeClient = this.imeClient;
        if (imeClient != null && Build.VERSION.SDK_INT >= 30) {
            handled:
            {
                if (method.equals("initialize")) {
                    // A new initialize aborts any running session, because the previous client is
                    // being replaced.
                    imeClient.abort("newClient", null);
                    String generation = (String) call.argument("clientGeneration");
                    // A missing generation becomes empty, which makes every later call fail with
                    // staleClient until initialize is called again with a value.
                    if (generation == null) {
                        generation = "";
                    }
                    imeClient.clientGeneration = generation;
                    Map<String, Object> debugState = imeClient.debugState();
                    result.success(debugState);
                } else if (imeClient.clientGeneration.length() == 0 || !Intrinsics.areEqual(call.argument("clientGeneration"), imeClient.clientGeneration)) {
                    // For example, after initialize with generation "a", a call that carries "b"
                    // or none is refused.
                    result.error("staleClient", "staleClient", null);
                } else {
                    // "update" and "finish" leave the switch to reach the shared code below. Every
                    // other case answers result and leaves the labeled block.
                    switch (method) {
                        case "finish":
                        case "update":
                            break;
                        case "begin": {
                            // A session that is running or starting does not give sessionActive
                            // here. It falls through to staleGeometry, as does a missing or
                            // mismatched geometryGeneration.
                            if (imeClient.sessionId == null && imeClient.pendingResult == null) {
                                Integer geometryGeneration = (Integer) call.argument("geometryGeneration");
                                // The client must echo the controller's current geometry
                                // generation: sending 3 while it is at 4 is stale.
                                if (geometryGeneration != null && geometryGeneration.intValue() == imeClient.geometryGeneration) {
                                    Map<String, Object> state = imeClient.debugState();
                                    View rootView = imeClient.findRootView();
                                    WindowInsetsController controller = rootView != null ? rootView.getWindowInsetsController() : null;
                                    // The IME can only be driven when debugState reports
                                    // targetAvailable and the root view has a
                                    // WindowInsetsController.
                                    if (Intrinsics.areEqual(state.get("targetAvailable"), true) && controller != null) {
                                        // The root size and the current IME height are recorded as
                                        // the starting point for later offsets.
                                        imeClient.lastWidth = rootView.getWidth();
                                        imeClient.lastHeight = rootView.getHeight();
                                        imeClient.progress = (Double) state.get("height");
                                        // The result is not answered now; it is stored in
                                        // pendingResult, and while it is set, begin and probe are
                                        // refused.
                                        imeClient.pendingResult = result;
                                        CancellationSignal cancellationSignal = new CancellationSignal();
                                        imeClient.cancellationSignal = cancellationSignal;
                                        // Requests control of the IME insets with a linear
                                        // interpolator, using the stored cancellation signal and a
                                        // listener built from the controller's insetsListener.
                                        ImeInsetsApi.controlImeAnimation(controller, WindowInsets.Type.ime(), new LinearInterpolator(), cancellationSignal, ImeInsetsApi.toControlListener(imeClient.insetsListener));
                                        break handled;
                                    }
                                    Object reasonValue = state.get("reason");
                                    String reason = reasonValue instanceof String ? (String) reasonValue : null;
                                    // The error code comes from debugState's reason, or
                                    // "unavailable" when that reason is not a string.
                                    if (reason == null) {
                                        reason = "unavailable";
                                    }
                                    result.error(reason, reason, null);
                                    break handled;
                                }
                            }
                            result.error("staleGeometry", "staleGeometry", null);
                            break handled;
                        }
                        case "probe": {
                            // Probing is refused while a session or a pending begin exists.
                            if (imeClient.sessionId == null && imeClient.pendingResult == null) {
                                Map<String, Object> debugState = imeClient.debugState();
                                result.success(debugState);
                                break handled;
                            }
                            result.error("sessionActive", "sessionActive", null);
                            break handled;
                        }
                        case "reset": {
                            // Reset always succeeds, and it aborts with the given reason or with
                            // "reset".
                            String reason = (String) call.argument("reason");
                            if (reason == null) {
                                reason = "reset";
                            }
                            imeClient.abort(reason, null);
                            Map<String, String> status = Collections.singletonMap("status", "reset");
                            result.success(status);
                            break handled;
                        }
                        case "heartbeat": {
                            // The heartbeat must name the current session. It refreshes startTime
                            // before checkTimeouts runs, so this session's activity is counted as
                            // recent.
                            if (imeClient.sessionId != null && Intrinsics.areEqual(call.argument("sessionId"), imeClient.sessionId)) {
                                imeClient.startTime = SystemClock.uptimeMillis();
                                imeClient.checkTimeouts();
                                Map<String, String> status = Collections.singletonMap("status", "alive");
                                result.success(status);
                                break handled;
                            }
                            result.error("staleSession", "staleSession", null);
                            break handled;
                        }
                        default:
                            result.notImplemented();
                            break handled;
                    }

                    // "update" and "finish" both move the running IME animation to the requested offset.
                    if (imeClient.sessionId == null || !Intrinsics.areEqual(call.argument("sessionId"), imeClient.sessionId) || imeClient.commitDeadline != null) {
                        // Also refused once commitDeadline is set, so no update or finish is
                        // accepted after a committed finish.
                        result.error("staleSession", "staleSession", null);
                    } else {
                        Integer sequence = (Integer) call.argument("sequence");
                        // Sequences must strictly increase: after 5 has been applied, 5 or 4 is
                        // stale and 6 is accepted.
                        if (sequence == null || sequence.intValue() <= imeClient.activeRequestId) {
                            result.error("staleSequence", "staleSequence", null);
                        } else {
                            Number offsetValue = (Number) call.argument("offset");
                            Double offset = offsetValue != null ? Double.valueOf(offsetValue.doubleValue()) : null;
                            WindowInsetsAnimationController animationController = imeClient.animationController;

                            // A missing or non-finite offset, no animation controller, or a target
                            // that is not ready ends the session as well as rejecting the call.
                            if (offset == null || !Double.isFinite(offset.doubleValue()) || animationController == null || !imeClient.isTargetReady()) {
                                imeClient.abort("invalidUpdate", "invalidated");
                                result.error("invalidUpdate", "invalidUpdate", null);
                            } else {
                                // The offset is clamped to zero through lastProgress: with
                                // lastProgress 300, an offset of 350 becomes 300 and -10 becomes
                                // 0.
                                double appliedOffset = RangesKt.coerceIn(offset.doubleValue(), 0.0, imeClient.lastProgress);
                                int startY = imeClient.animationStartY;
                                // The IME's travel in pixels between the start and end inset
                                // positions.
                                int range = imeClient.animationEndY - startY;
                                // Convert the logical offset to pixels, measured from the end of the IME's travel.
                                double animationDistance = range - imeClient.activity.getResources().getDisplayMetrics().density * appliedOffset;
                                // Example: range 600, density 2 and offset 100 give a distance of
                                // 600 - 200 = 400 px.
                                if (Double.isNaN(animationDistance)) {
                                    io.sentry.ThrowHelpers.requireFailed("Cannot round NaN value.");
                                    return;
                                }

                                int roundedDistance;
                                // Distances outside the int range saturate before rounding, so the
                                // cast cannot wrap around.
                                if (animationDistance > Integer.MAX_VALUE) {
                                    roundedDistance = Integer.MAX_VALUE;
                                } else if (animationDistance < Integer.MIN_VALUE) {
                                    roundedDistance = Integer.MIN_VALUE;
                                } else {
                                    roundedDistance = (int) Math.round(animationDistance);
                                }

                                // Continuing the example: 400 stays within 0 to 600, startY 1000
                                // gives an inset of 1400, and the fraction is 100 / 300.
                                ImeInsetsApi.setInsetsAndFraction(animationController, Thumbnails.toOffset(RangesKt.coerceIn(roundedDistance, 0, range) + startY), (float) (appliedOffset / imeClient.lastProgress));
                                // The applied sequence becomes the floor for later calls, and the
                                // activity timer restarts.
                                imeClient.activeRequestId = sequence.intValue();
                                imeClient.startTime = SystemClock.uptimeMillis();

                                if (method.equals("finish")) {
                                    String decision = (String) call.argument("decision");

                                    // A commit needs the offset within 0.5 of lastProgress. It
                                    // sets commitDeadline, which makes any further update or
                                    // finish stale, then finishes the animation.
                                    if (Intrinsics.areEqual(decision, "commit") && Math.abs(appliedOffset - imeClient.lastProgress) < 0.5d) {
                                        imeClient.commitDeadline = SystemClock.uptimeMillis();
                                        ImeInsetsApi.finishAnimation(animationController);

                                    } else if (Intrinsics.areEqual(decision, "restore") && appliedOffset < 0.5d) {
                                        // A restore needs the offset within 0.5 of zero, and it
                                        // ends the session under the reason "restore".
                                        imeClient.abort("restore", null);

                                    } else {
                                        // Any other decision or position aborts the session. The
                                        // reply is an error instead of the applied report.
                                        imeClient.abort("invalidFinish", "recoveredError");
                                        result.error("invalidFinish", "invalidFinish", null);
                                        break handled;
                                    }
                                }
                                // The reply echoes the sequence and the clamped offset.
                                // firstResponder reports whether the IME is visible in the root
                                // window insets.
                                KeyValuePair sequenceEntry = new KeyValuePair("sequence", sequence);
                                KeyValuePair offsetEntry = new KeyValuePair("appliedOffset", Double.valueOf(appliedOffset));
                                KeyValuePair statusEntry = new KeyValuePair("status", "applied");
                                View rootView = imeClient.findRootView();
                                WindowInsets rootWindowInsets = rootView != null ? rootView.getRootWindowInsets() : null;
                                boolean firstResponder = rootWindowInsets != null && rootWindowInsets.isVisible(WindowInsets.Type.ime());
                                Map response = MapUtils.mapOf(new KeyValuePair[] {sequenceEntry, offsetEntry, statusEntry, new KeyValuePair("firstResponder", Boolean.valueOf(firstResponder))});
                                result.success(response);
                            }
                        }
                    }
                }
            }
            // Copies the generation back to the plugin so that it survives dispose and passes to
            // the next controller.
            this.clientGeneration = imeClient.clientGeneration;
            return;
        }

        // Without an activity, or below API 30, only a static capability report is available.
        String reason;
        // Without a controller, the reason separates an API that is too old from a missing
        // activity.
        if (Build.VERSION.SDK_INT < 30) {
            reason = "unsupportedApi";
        } else {
            reason = "noActivity";
        }
        // initialize still records the generation, so a controller created at the next attach
        // picks it up.
        if (method.equals("initialize")) {
            String generation = (String) call.argument("clientGeneration");
            this.clientGeneration = generation != null ? generation : "";
        }
        switch (method) {
            case "reset": {
                // Reset always succeeds, since there is no session to abort.
                Map<String, String> status = Collections.singletonMap("status", "reset");
                result.success(status);
                return;
            }
            case "probe":
            case "initialize":
                break;
            default:
                // Every call other than reset, probe and initialize fails with the reason as its
                // code.
                result.error(reason, reason, null);
                return;
        }
        KeyValuePair[] entries = new KeyValuePair[5];
        // buildEnabled is true only when the API level is supported and just the activity is
        // missing. The other fields report nothing available.
        entries[0] = new KeyValuePair("buildEnabled", Boolean.valueOf(reason.equals("noActivity")));
        entries[1] = new KeyValuePair("privateLookupEnabled", Boolean.FALSE);
        entries[2] = new KeyValuePair("targetAvailable", Boolean.FALSE);
        entries[3] = new KeyValuePair("geometryGeneration", Integer.valueOf(0));
        entries[4] = new KeyValuePair("reason", reason);
        Map report = MapUtils.mapOf(entries);
        result.success(report);
    }

}
