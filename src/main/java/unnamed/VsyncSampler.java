package unnamed;

import android.hardware.display.DisplayManager;
import android.os.Handler;
import android.os.Looper;
import android.view.Choreographer;
import android.view.Display;

/**
 * Samples vsync times from a Choreographer on the main thread (media3 VSyncSampler): lastVsyncTime is the latest
 * vsync (System.nanoTime base), vsyncPeriodNs the default display's refresh period; both unset until known.
 */
public abstract class VsyncSampler implements Choreographer.FrameCallback {
    public volatile long lastVsyncTime = Defaults.TIME_UNSET;
    public volatile long vsyncPeriodNs = Defaults.TIME_UNSET;
    public final Choreographer choreographer;
    public final DisplayManager displayManager;

    protected VsyncSampler(Choreographer choreographer, DisplayManager displayManager) {
        this.choreographer = choreographer;
        this.displayManager = displayManager;
    }

    /** The default display's refresh rate in Hz. */
    protected abstract float refreshRate(Display display);

    public void start() {
        Display display = displayManager.getDisplay(Display.DEFAULT_DISPLAY);
        if (display != null) {
            vsyncPeriodNs = (long) (1_000_000_000L / refreshRate(display));
        }
        new Handler(Looper.getMainLooper()).post(() -> choreographer.postFrameCallback(this));
    }

    @Override
    public void doFrame(long frameTimeNanos) {
        lastVsyncTime = frameTimeNanos;
        choreographer.postFrameCallbackDelayed(this, 500);
    }
}
