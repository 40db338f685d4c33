package unnamed;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * A failure reported from an audio thread, handled on the main thread: kind 0 an output track whose writes fail
 * (interrupted with "failed"), kind 1 a capture whose reads fail (stopped with "failed").
 */
public final class DeferredAction implements Function0, Runnable {
    public final BackgroundTracker tracker;
    public final int id;
    public final int kind;

    public DeferredAction(BackgroundTracker tracker, int id, int kind) {
        this.tracker = tracker;
        this.id = id;
        this.kind = kind;
    }

    @Override
    public Object invoke() {
        tracker.handler.post(this);
        return Unit.INSTANCE;
    }

    @Override
    public void run() {
        if (kind == 0) {
            tracker.interruptOutput(id, "failed");
        } else {
            tracker.stopCapture(id, "failed");
        }
    }
}
