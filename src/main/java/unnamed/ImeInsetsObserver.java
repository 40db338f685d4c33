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
        ImeInsetsController c = controller;
        MethodChannel.Result result = c.pendingResult;
        if (result == null) {
            // Nobody waits for this control any more (the begin was aborted).
            animationController.finish(true);
            return;
        }
        c.animationController = animationController;
        c.animationStartY = animationController.getHiddenStateInsets().bottom;
        c.animationEndY = animationController.getShownStateInsets().bottom;
        c.lastProgress = c.progress;
        // Each session starts on its own geometry generation (every session end bumps it), so the pair names it.
        c.sessionId = c.clientGeneration + ":" + c.geometryGeneration;
        c.activeRequestId = -1;
        c.startTime = SystemClock.uptimeMillis();
        c.handler.removeCallbacks(c.timeoutTask);
        c.handler.postDelayed(c.timeoutTask, POLL_MS);
        c.pendingResult = null;
        LinkedHashMap state = c.debugState();
        state.put("sessionId", c.sessionId);
        state.put("height", c.lastProgress);
        result.success(state);
    }

    @Override
    public void onFinished(WindowInsetsAnimationController animationController) {
        ImeInsetsController c = controller;
        if (c.animationController != animationController) {
            return;
        }
        if (c.commitDeadline != null) {
            c.abort("commitConfirmed", null);
        } else {
            c.abort("targetChanged", "invalidated");
        }
    }

    @Override
    public void onCancelled(WindowInsetsAnimationController animationController) {
        ImeInsetsController c = controller;
        boolean ours = animationController != null ? c.animationController == animationController
                : c.pendingResult != null && c.cancellationSignal != null && !c.cancellationSignal.isCanceled();
        if (ours) {
            c.abort("targetChanged", "invalidated");
        }
    }
}
