/*
 * Each run re-posts itself on the camera handler, so the loop stops only when a run finds the
 * state is no longer a RecordingState.
 */
package unnamed;

import java.io.File;
import java.util.Map;

/** Camera thread, kind 5: while recording, sends a progress event (duration, bytes, audio level) every 250 ms. */
public final class IndexedTask implements Runnable {
    public final int kind;
    public final CameraController controller;

    public IndexedTask(int kind, CameraController controller) {
        this.kind = kind;
        this.controller = controller;
    }

    @Override
    public void run() {
        if (!(controller.state instanceof RecordingState)) {
            return;
        }
        VideoEncoder encoder = ((RecordingState) controller.state).encoder;
        // The span includes the last frame's interval. For example, first 0, last draw 960,000,000
        // ns and interval 33,333,333 ns give 993 ms. A negative firstFrameNs (no frame yet) gives
        // 0.
        long durationMs = encoder.firstFrameNs < 0 ? 0L : (encoder.lastDrawNs - encoder.firstFrameNs + encoder.frameIntervalNs) / 1000000;
        Map progress = MapUtils.mapOf(new KeyValuePair[]{new KeyValuePair("type", "progress"), new KeyValuePair("durationMs", durationMs),
                new KeyValuePair("bytes", new File(encoder.path).length()), new KeyValuePair("level", (double) encoder.writer.level)});
        controller.mainHandler.post(new DispatchRunnable2(9, controller, progress));
        controller.cameraHandler.postDelayed(this, 250L);
    }
}
