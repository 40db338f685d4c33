package unnamed;

import android.os.SystemClock;
import android.view.WindowInsetsAnimationControlListener;
import android.view.WindowInsetsAnimationController;
import io.flutter.plugin.common.MethodChannel;
import java.util.LinkedHashMap;

/**
 * Listens to the controlled IME animation a "begin" asked for. When control is granted it opens the drag
 * session (bounds, id, lease) and answers the deferred begin; a finish after commit confirms the commit, and
 * any other end or a cancel aborts the session.
 */
public final class ImeInsetsObserver implements WindowInsetsAnimationControlListener {
    /** How often the open session's commit and lease deadlines are checked. */
    public static final long POLL_MS = 250L;
    public final ImeInsetsController controller;

    public ImeInsetsObserver(ImeInsetsController controller) {
        this.controller = controller;
    }

    @Override
    public void onReady(WindowInsetsAnimationController animationController, int types) {
        MethodChannel.Result result = controller.pendingResult;
        if (result == null) {
            // Nobody waits for this control any more (the begin was aborted).
            animationController.finish(true);
            return;
        }
        controller.animationController = animationController;
        controller.animationStartY = animationController.getHiddenStateInsets().bottom;
        controller.animationEndY = animationController.getShownStateInsets().bottom;
        controller.lastProgress = controller.progress;
        // Each session starts on its own geometry generation (every session end bumps it), so the pair names it.
        controller.sessionId = controller.clientGeneration + ":" + controller.geometryGeneration;
        controller.activeRequestId = -1;
        controller.startTime = SystemClock.uptimeMillis();
        controller.handler.removeCallbacks(controller.timeoutTask);
        controller.handler.postDelayed(controller.timeoutTask, POLL_MS);
        controller.pendingResult = null;
        LinkedHashMap state = controller.debugState();
        state.put("sessionId", controller.sessionId);
        state.put("height", controller.lastProgress);
        result.success(state);
    }

    @Override
    public void onFinished(WindowInsetsAnimationController animationController) {
        if (controller.animationController != animationController) {
            return;
        }
        if (controller.commitDeadline != null) {
            controller.abort("commitConfirmed", null);
        } else {
            controller.abort("targetChanged", "invalidated");
        }
    }

    @Override
    public void onCancelled(WindowInsetsAnimationController animationController) {
        boolean ours = animationController != null ? controller.animationController == animationController
                : controller.pendingResult != null && controller.cancellationSignal != null && !controller.cancellationSignal.isCanceled();
        if (ours) {
            controller.abort("targetChanged", "invalidated");
        }
    }
}
