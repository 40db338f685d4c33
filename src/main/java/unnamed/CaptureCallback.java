package unnamed;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

/** Called on the capture thread with each PCM chunk and its peak; hands the chunk to the main thread. */
public final class CaptureCallback implements Function2 {
    public final BackgroundTracker tracker;
    public final int id;

    public CaptureCallback(BackgroundTracker tracker, int id) {
        this.tracker = tracker;
        this.id = id;
    }

    @Override
    public Object invoke(Object data, Object peak) {
        tracker.handler.post(new PcmChunkSender(tracker, id, (byte[]) data, ((Number) peak).intValue()));
        return Unit.INSTANCE;
    }
}
