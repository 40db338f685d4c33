package unnamed;

import kotlin.collections.CollectionsKt;

/** One Runnable whose work is chosen by kind, on the target given at construction. */
public final class ProgressPoller implements Runnable {
    public final int kind;
    public final Object target;

    public ProgressPoller(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void run() {
        switch (kind) {
            case 1: {
                // Audio outputs: reports each output's played frames, and polls again while any output plays.
                BackgroundTracker tracker = (BackgroundTracker) target;
                boolean anyActive = false;
                for (Object output : CollectionsKt.toList(tracker.outputs.values())) {
                    tracker.emitOutputProgress((OutputTrack) output);
                    anyActive |= ((OutputTrack) output).active;
                }
                if (anyActive) {
                    tracker.handler.postDelayed(this, 100);
                }
                return;
            }
            case 3: {
                // The keyboard drag's commit and lease deadlines, checked again while a session is open.
                ImeInsetsController controller = (ImeInsetsController) target;
                controller.checkTimeouts();
                if (controller.sessionId != null) {
                    controller.handler.postDelayed(this, ImeInsetsObserver.POLL_MS);
                }
                return;
            }
            default:
                throw new IllegalStateException("ProgressPoller has no kind " + kind);
        }
    }
}
