package unnamed;

import android.util.Pair;

public final class TaskRunnable implements Runnable {
    public final ForwardingListener owner;
    public final Pair windowAndPeriod;
    public final LoadEventInfo loadEventInfo;
    public final MediaLoadData mediaLoadData;
    public final int kind;

    public TaskRunnable(final ForwardingListener owner, final Pair windowAndPeriod, final LoadEventInfo loadEventInfo, final MediaLoadData mediaLoadData,
            final int kind) {
        this.owner = owner;
        this.windowAndPeriod = windowAndPeriod;
        this.loadEventInfo = loadEventInfo;
        this.mediaLoadData = mediaLoadData;
        this.kind = kind;
    }

    /**
     * The pair must hold an Integer first and a MediaPeriodKey second. Any other types fail with
     * ClassCastException only when this runs.
     */
    @Override
    public final void run() {
        this.owner.source.dispatcher.dispatch(
                (Integer) this.windowAndPeriod.first,
                (MediaPeriodKey) this.windowAndPeriod.second,
                this.loadEventInfo,
                this.mediaLoadData,
                this.kind);
    }
}
