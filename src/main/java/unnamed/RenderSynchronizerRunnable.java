/*
 * Wraps one frame-callback call on a RenderSynchronizer as a Runnable, with kind chosen at
 * construction, so one class can be posted for either action.
 */
package unnamed;

import org.webrtc.RenderSynchronizer;

/**
 * Calls RenderSynchronizer.startFrameCallbacks for kind 0 and RenderSynchronizer.stopFrameCallbacks for
 * any other kind.
 */
public final class RenderSynchronizerRunnable implements Runnable {
    public final int kind;
    public final RenderSynchronizer synchronizer;

    public RenderSynchronizerRunnable(RenderSynchronizer synchronizer, int kind) {
        this.kind = kind;
        this.synchronizer = synchronizer;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0 :
                RenderSynchronizer.startFrameCallbacks(this.synchronizer);
                return;
            default :
                RenderSynchronizer.stopFrameCallbacks(this.synchronizer);
                return;
        }
    }
}
