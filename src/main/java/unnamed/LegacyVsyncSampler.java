/*
 * Gives VsyncSampler the refresh rate of a display, in frames per second, read from
 * Display.getRefreshRate. The choreographer and the display manager go to the base class
 * unchanged.
 */
package unnamed;

import android.hardware.display.DisplayManager;
import android.view.Choreographer;
import android.view.Display;

/** VsyncSampler before API 33: the period comes from Display.getRefreshRate. */
public final class LegacyVsyncSampler extends VsyncSampler {
    public LegacyVsyncSampler(Choreographer choreographer, DisplayManager displayManager) {
        super(choreographer, displayManager);
    }

    @Override
    protected float refreshRate(Display display) {
        return display.getRefreshRate();
    }
}
