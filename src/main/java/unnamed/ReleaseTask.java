package unnamed;

import java.util.ArrayList;

import kotlin.jvm.functions.Function0;

/**
 * On a session's thread: releases its player, texture and thread; then, on the main thread, sets the
 * session's {@code released}, frees its slot in the player count and runs the queued actions.
 */
public final class ReleaseTask implements Runnable {
    public final VideoControl control;
    public final VideoPlayerPlugin owner;

    public ReleaseTask(VideoControl control, VideoPlayerPlugin owner) {
        this.control = control;
        this.owner = owner;
    }

    @Override
    public void run() {
        control.handler.removeCallbacksAndMessages(null);
        if (control.pendingResult != null) {
            control.pendingResult.error("closed", null, null);
            control.pendingResult = null;
        }
        if (control.player != null) {
            control.player.release();
        }
        control.surfaceProducer.release();
        control.thread.quitSafely();
        owner.handler.post(() -> {
            control.released = true;
            VideoPlayerPlugin.activePlayers--;
            ArrayList actions = new ArrayList(control.pendingActions);
            control.pendingActions.clear();
            for (Object action : actions) {
                ((Function0) action).invoke();
            }
        });
    }
}
