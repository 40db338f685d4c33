/*
 * Tracks the soft keyboard (IME) for an activity and reports its state to the Flutter side over a
 * MethodChannel. The constructor inserts a zero-size probe view into the content area, registers
 * insets animation and apply listeners on it, and seeds keyboardVisible and imeBottomInset from
 * the host view's current window insets. debugState builds a map of keyboard geometry in logical
 * pixels together with the first reason the keyboard target is unavailable. sendEvent pushes
 * "event" calls that carry the session, generation and recovery counters. A session is live while
 * sessionId is non-null: checkTimeouts and isTargetReady decide when to end it, and abort releases
 * the animation controller, cancellation signal and pending result, then bumps geometryGeneration.
 */
package unnamed;

import android.app.Activity;
import android.os.CancellationSignal;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowInsets;
import android.view.WindowInsetsAnimationController;
import android.view.accessibility.AccessibilityManager;

import io.flutter.plugin.common.MethodChannel;

import java.util.LinkedHashMap;
import java.util.Map;
import kotlin.jvm.internal.Intrinsics;
import kotlin.collections.CollectionsKt;

public final class ImeInsetsController {
    public final Activity activity;
    public final MethodChannel channel;
    public final Handler handler;
    public final View rootView;
    /**
     * Bottom IME inset in physical pixels, or -1 when the host view or its insets were unavailable
     * at construction.
     */
    public int imeBottomInset;

    public final ProgressPoller timeoutTask;

    /**
     * Non-null only while a session is live; abort clears it, and checkTimeouts and
     * checkKeyboardStable test it first.
     */
    public String sessionId;
    public String clientGeneration;

    public MethodChannel.Result pendingResult;
    /**
     * -1 means no active request, and abort resets it to that value.
     */
    public int activeRequestId;
    public double progress;
    public double lastProgress;
    /**
     * Incremented by every abort and every checkKeyboardStable run and sent with each event, so
     * successive geometry snapshots carry distinct values.
     */
    public int geometryGeneration;
    /**
     * Counts aborts of live sessions, except those ending with restore or commitConfirmed.
     */
    public int recoveryCount;
    /**
     * Reason from the last abort, starting as idle; checkKeyboardStable suppresses its
     * keyboardHidden event when this is commitConfirmed.
     */
    public String reason;
    /**
     * Uptime timestamp in milliseconds; while it is non-null, isTargetReady no longer requires a
     * ready animation controller.
     */
    public Long commitDeadline;
    public WindowInsetsAnimationController animationController;
    public CancellationSignal cancellationSignal;
    public boolean keyboardVisible;
    public int animationStartY;
    public int animationEndY;
    /**
     * While this is positive, checkKeyboardStable does nothing.
     */
    public int pendingCount;
    /**
     * Session start in uptime milliseconds; checkTimeouts ends the session once more than 1500 ms
     * have passed.
     */
    public long startTime;
    public int lastWidth;
    public int lastHeight;

    public final ImeInsetsObserver insetsListener;

    public ImeInsetsController(Activity activity, MethodChannel channel) {
        this.activity = activity;
        this.channel = channel;
        this.clientGeneration = "";
        this.handler = new Handler(Looper.getMainLooper());
        this.rootView = new View(activity);
        this.imeBottomInset = -1;
        this.activeRequestId = -1;
        this.reason = "idle";
        // Runnable posted on handler, which abort removes with removeCallbacks.
        this.timeoutTask = new ProgressPoller(3, this);

        // The value 2 is IMPORTANT_FOR_ACCESSIBILITY_NO, so the probe view is hidden from
        // accessibility services, and it also never takes focus.
        rootView.setImportantForAccessibility(2);
        rootView.setFocusable(false);
        rootView.setWindowInsetsAnimationCallback(new ImeInsetsAnimationCallback(this));
        rootView.setOnApplyWindowInsetsListener(new ImeInsetsApplyListener(this));

        // The probe is attached with a 0x0 size so that it receives insets callbacks without
        // occupying space; if there is no content view it stays detached.
        ViewGroup content = (ViewGroup) activity.findViewById(android.R.id.content);
        if (content != null) {
            content.addView(rootView, new ViewGroup.LayoutParams(0, 0));
        }

        View root = findRootView();
        WindowInsets insets = root != null ? root.getRootWindowInsets() : null;
        boolean visible = false;
        if (insets != null) {
            visible = insets.isVisible(WindowInsets.Type.ime());
        }
        this.keyboardVisible = visible;
        // A missing root or missing insets leaves keyboardVisible false and imeBottomInset at -1.
        this.imeBottomInset = insets != null ? insets.getInsets(WindowInsets.Type.ime()).bottom : -1;

        this.insetsListener = new ImeInsetsObserver(this);
    }

    /**
     * The defaults assume the target is unavailable. The attached-root branch overwrites reason,
     * firstResponder and targetAvailable, and noFlutterWindow is used when the host view is
     * missing, has no insets or is detached.
     */
    public final LinkedHashMap debugState() {
        LinkedHashMap result = MapUtils.mapOf(
            new KeyValuePair("buildEnabled", true),
            new KeyValuePair("privateLookupEnabled", false),
            new KeyValuePair("backend", "imeInsetsController"),
            new KeyValuePair("mutationStrategy", "imeInsets"),
            new KeyValuePair("targetAvailable", false),
            new KeyValuePair("geometryGeneration", this.geometryGeneration),
            new KeyValuePair("reason", this.reason),
            new KeyValuePair("recoveryCount", this.recoveryCount),
            new KeyValuePair("firstResponder", false)
        );
        View root = findRootView();
        WindowInsets insets = root != null ? root.getRootWindowInsets() : null;
        if (root != null && insets != null && root.isAttachedToWindow()) {
            // Pixel values are divided by density to give logical pixels. Example: density 2.0, an
            // IME bottom of 600 px and a root height of 1600 px give height 300, viewHeight 800
            // and keyboardRect [0, 500, viewWidth, 300].
            double density = this.activity.getResources().getDisplayMetrics().density;
            double height = insets.getInsets(WindowInsets.Type.ime()).bottom / density;
            int width = root.getWidth();
            int viewportHeight = root.getHeight();
            double viewWidth = width / density;
            double viewHeight = viewportHeight / density;
            result.put("viewWidth", viewWidth);
            result.put("viewHeight", viewHeight);
            result.put("safeAreaBottom", insets.getInsets(WindowInsets.Type.navigationBars()).bottom / density);
            result.put(
                "keyboardRect",
                CollectionsKt.listOf(0.0, viewHeight - height, viewWidth, height)
            );
            boolean firstResponder = insets.isVisible(WindowInsets.Type.ime());
            result.put("firstResponder", firstResponder);
            int[] location = new int[2];
            root.getLocationInWindow(location);

            AccessibilityManager accessibilityManager = this.activity.getSystemService(AccessibilityManager.class);
            String reason;

            // Checks run in priority order, and the first one that fails names the reason: screen
            // reader, unfocused window, keyboard not visible, root not flush with the window
            // bottom, keyboard 80 logical pixels or shorter, or no insets controller.
            if (accessibilityManager != null && accessibilityManager.isTouchExplorationEnabled()) {
                reason = "screenReader";
            } else if (!this.activity.hasWindowFocus()) {
                reason = "inactiveWindow";
            } else if (!this.keyboardVisible || !firstResponder) {
                reason = "keyboardNotReady";
            } else if (location[1] + root.getHeight() != this.activity.getWindow().getDecorView().getHeight()) {
                reason = "unsupportedGeometry";
            } else if (height <= 80.0) {
                reason = "unsupportedGeometry";
            } else if (root.getWindowInsetsController() == null) {
                reason = "noInsetsController";
            } else {
                // Only a fully passing check adds height to the map.
                result.put("targetAvailable", true);
                reason = "available";
                result.put("reason", reason);
                result.put("height", height);
                return result;
            }
            result.put("reason", reason);
            return result;
        }
        result.put("reason", "noFlutterWindow");
        return result;
    }


    /**
     * Does nothing without a live session; otherwise the first matching condition aborts the
     * session.
     */
    public final void checkTimeouts() {
        String sessionId = this.sessionId;
        if (sessionId == null) {
            return;
        }
        long now = SystemClock.uptimeMillis();
        Long deadline = this.commitDeadline;
        // Example: a deadline of 10000 and now at 11001 give 1001 > 1000, so the abort reason is
        // commitTimeout.
        if (deadline != null && now - deadline > 1000L) {
            abort("commitTimeout", "recoveredError");
            return;
        }
        if (now - startTime > 1500L) {
            abort("leaseExpired", "recoveredError");
            return;
        }
        // The session also ends when the host view resized or detached, or, before any commit,
        // when no ready animation controller exists.
        if (!isTargetReady()) {
            abort("targetChanged", "invalidated");
        }
    }

    /**
     * The session id falls back from the argument to the current session and then to an empty
     * string, so events sent after an abort can still name the session that ended. invokeMethod
     * gets no result callback, so replies are ignored.
     */
    public final void sendEvent(String event, String reason, String sessionId) {
        String id = sessionId;
        if (id == null) id = this.sessionId;
        if (id == null) id = "";
        Map map = MapUtils.mapOf(
            new KeyValuePair("event", event),
            new KeyValuePair("reason", reason),
            new KeyValuePair("clientGeneration", clientGeneration),
            new KeyValuePair("sessionId", id),
            new KeyValuePair("geometryGeneration", geometryGeneration),
            new KeyValuePair("recoveryCount", recoveryCount)
        );
        channel.invokeMethod("event", map, null);
    }


    /**
     * Returns null when the activity has no content view; otherwise the search is delegated to
     * Logger.findHostView.
     */
    public final View findRootView() {
        ViewGroup content = (ViewGroup) activity.findViewById(android.R.id.content);
        if (content != null) {
            return Logger.findHostView(content);
        }
        return null;
    }

    public final void abort(String reason, String eventType) {
        // The pending timeout is removed first so that it cannot fire into a session that is being
        // torn down.
        handler.removeCallbacks(timeoutTask);
        String currentSessionId = sessionId;
        // Restore and commitConfirmed count as normal endings, and aborting with no session never
        // counts as a recovery.
        if (currentSessionId != null && !reason.equals("restore") && !reason.equals("commitConfirmed")) {
            recoveryCount++;
        }

        WindowInsetsAnimationController controller = animationController;
        // The field is cleared before finishing, and a controller that is not yet ready is dropped
        // without finish.
        animationController = null;
        if (controller != null && controller.isReady()) {
            InsetsAnimationUtils.finish(controller);
        }

        CancellationSignal signal = cancellationSignal;
        if (signal != null) {
            signal.cancel();
        }
        cancellationSignal = null;

        MethodChannel.Result result = pendingResult;
        if (result != null) {
            // A waiting Flutter call completes with the reason as both its error code and its
            // message.
            result.error(reason, reason, null);
        }
        pendingResult = null;
        sessionId = null;
        activeRequestId = -1;
        lastProgress = 0.0;
        commitDeadline = null;
        // Every abort bumps geometryGeneration, even when no session was live.
        geometryGeneration++;
        this.reason = reason;

        // A null eventType aborts silently; otherwise the event carries the id of the session just
        // ended, captured before sessionId was cleared.
        if (eventType != null) {
            sendEvent(eventType, reason, currentSessionId);
        }
    }

    public final void checkKeyboardStable() {
        // Runs only when idle: no session, no pending result and no pending work counted.
        if (sessionId != null || pendingResult != null || pendingCount > 0) {
            return;
        }
        View root = findRootView();
        WindowInsets insets = root != null ? root.getRootWindowInsets() : null;
        boolean visible = insets != null && insets.isVisible(WindowInsets.Type.ime());
        keyboardVisible = visible;
        geometryGeneration++;
        // A visible keyboard reports geometryChanged, while a hidden one reports invalidated
        // unless the last abort reason was commitConfirmed.
        if (visible) {
            sendEvent("geometryChanged", "keyboardStable", null);
        } else if (!Intrinsics.areEqual(reason, "commitConfirmed")) {
            sendEvent("invalidated", "keyboardHidden", null);
        }
    }

    public final boolean isTargetReady() {
        View root = findRootView();
        // Width and height must match lastWidth and lastHeight, so any resize or detach makes the
        // target not ready.
        if (root != null && root.isAttachedToWindow() && root.getWidth() == lastWidth && root.getHeight() == lastHeight) {
            if (commitDeadline == null) {
                WindowInsetsAnimationController controller = animationController;
                if (controller == null || !controller.isReady()) {
                    return false;
                }
            }
            return true;
        }
        return false;
    }
}
