package unnamed;

import android.content.Context;
import android.os.Build;
import android.view.Surface;

/**
 * Frame-release timing state of VideoFrameReleaseHelper (media3 VideoFrameReleaseHelper's fields): sync points for
 * projecting release times, the frame-rate estimate and vsync sampler, and the frame rate told to the surface
 * (API 30+). frameRate divides media time (it holds the playback speed, default 1).
 */
public final class FrameTiming {
    public final Context context;
    public boolean enabled;
    public Surface surface;
    public float frameRate = 1.0f;
    public float playbackSpeed = 1.0f;
    public long frameCount;
    public long lastSyncCount = -1;
    public long previousSyncCount = -1;
    public long lastSyncTimeNs;
    public long previousSyncTimeNs;
    public long lastSyncSourceTimeUs;
    public long previousSyncSourceTimeUs;
    public long adjustmentNs;
    public long lastNonZeroAdjustmentNs;
    public final FrameRateEstimator frameRateEstimator = new FrameRateEstimator();
    public VsyncSampler vsyncSampler;
    public float surfaceMediaFrameRate = -1f;
    public float surfacePlaybackFrameRate;

    public FrameTiming(Context context) {
        this.context = context;
    }

    public void resetSyncTiming() {
        frameCount = 0;
        lastSyncCount = -1;
        previousSyncCount = -1;
    }

    /** Takes the estimator's rate as the media frame rate and tells the surface when it changed. */
    public void refreshFrameRate() {
        float rate = frameRateEstimator.getFrameRate();
        if (rate != surfaceMediaFrameRate) {
            surfaceMediaFrameRate = rate;
            update(false);
        }
    }

    /** Sets the surface's frame rate to media rate x speed (0 when unknown or disabled); force sets it even if unchanged. */
    public void update(boolean force) {
        if (Build.VERSION.SDK_INT < 30 || surface == null || !surface.isValid()) {
            return;
        }
        float target = enabled && surfaceMediaFrameRate > 0 ? surfaceMediaFrameRate * playbackSpeed : 0;
        if (!force && target == surfacePlaybackFrameRate) {
            return;
        }
        surfacePlaybackFrameRate = target;
        try {
            surface.setFrameRate(target, 0);
        } catch (IllegalStateException e) {
            Logger.warn("FrameTiming", "Failed to call Surface.setFrameRate", e);
        }
    }

    /** Clears the frame rate set on the surface being replaced. */
    public void resetForSurfaceChange() {
        if (Build.VERSION.SDK_INT >= 30 && surface != null && surface.isValid() && surfacePlaybackFrameRate != 0) {
            surfacePlaybackFrameRate = 0;
            surface.setFrameRate(0, 0);
        }
        surfacePlaybackFrameRate = 0;
    }
}
