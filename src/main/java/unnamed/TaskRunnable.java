package unnamed;

import android.util.Pair;

public final class TaskRunnable implements Runnable {
    public final ForwardingListener owner;
    public final Pair entry;
    public final Callback2 listener;
    public final Options2 target;
    public final int flags;

    public TaskRunnable(final ForwardingListener owner, final Pair entry, final Callback2 listener, final Options2 target,
            final int flags) {
        this.owner = owner;
        this.entry = entry;
        this.listener = listener;
        this.target = target;
        this.flags = flags;
    }

    /**
     * The pair must hold an Integer first and a PeriodId second. Any other types fail with
     * ClassCastException only when this runs.
     */
    @Override
    public final void run() {
        this.owner.source.dispatcher.dispatch(
                (Integer) this.entry.first,
                (MediaPeriodKey) this.entry.second,
                this.listener,
                this.target,
                this.flags);
    }
}
