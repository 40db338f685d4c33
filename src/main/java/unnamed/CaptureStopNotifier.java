package unnamed;

import java.util.Map;

/** Tells Dart, on the main thread, that a capture ended: {type:"captureStopped", id, reason} (reason null when Dart stopped it). */
public final class CaptureStopNotifier implements Runnable {
    public final BackgroundTracker tracker;
    public final int id;
    public final String reason;

    public CaptureStopNotifier(BackgroundTracker tracker, int id, String reason, int kind) {
        this.tracker = tracker;
        this.id = id;
        this.reason = reason;
    }

    @Override
    public void run() {
        tracker.sendEvent((Map) MapUtils.mapOf(new KeyValuePair("type", "captureStopped"), new KeyValuePair("id", id), new KeyValuePair("reason", reason)));
    }
}
