/*
 * Runs one reaction against a VideoControl's player, chosen by kind, and then republishes the
 * control's state. Nothing happens once the control is disposed or has no player.
 */
package unnamed;

/**
 * On a session's thread, by kind: 0 the surface went away, 1 pause (the activity paused or left), 2 a
 * seek showed no frame within 25 s.
 */
public final class SeekTimeoutTask implements Runnable {
    public final VideoControl control;
    public final int kind;

    public SeekTimeoutTask(VideoControl control, int kind) {
        this.control = control;
        this.kind = kind;
    }

    @Override
    public void run() {
        ExoPlayerImpl player = control.player;
        // This check comes before the switch, so a task posted before disposal that runs
        // afterwards changes nothing and publishes nothing.
        if (control.disposed || player == null) {
            return;
        }
        switch (kind) {
            case 0:
                control.surface = null;
                control.hasFrame = false;
                player.setSurface(null);
                player.setSurfaceSize(0, 0);
                break;
            case 1:
                player.setPlayWhenReady(false);
                break;
            case 2:
                control.seeking = false;
                if (control.pendingResult != null) {
                    control.pendingResult.error("seekTimeout", null, null);
                    // The reply is cleared after the error is sent, so this path answers it at
                    // most once.
                    control.pendingResult = null;
                }
                break;
            default:
                throw new IllegalStateException("SeekTimeoutTask has no kind " + kind);
        }
        control.publishState();
    }
}
