package unnamed;

import android.hardware.display.DisplayManager;
import android.view.Choreographer;
import android.view.Display;

/** VsyncSampler for API 33+: the period comes from the display's active mode. */
public final class Api33VsyncSampler extends VsyncSampler {
    public Api33VsyncSampler(Choreographer choreographer, DisplayManager displayManager) {
        super(choreographer, displayManager);
    }

    @Override
    protected float refreshRate(Display display) {
        return display.getMode().getRefreshRate();
    }
}
