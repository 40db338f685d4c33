package unnamed;

import android.app.Activity;

import java.util.concurrent.Executor;

/** One window-layout listener of an activity; lastInfo is the last layout it was given. */
public final class ListenerEntry {
    public final Activity activity;
    public final Executor executor;
    public final WindowInfoConsumer consumer;
    public WindowLayoutInfo lastInfo;

    public ListenerEntry(Activity activity, Executor executor, WindowInfoConsumer consumer) {
        this.activity = activity;
        this.executor = executor;
        this.consumer = consumer;
    }

    /** Keeps the layout and hands it to the consumer on the listener's executor. */
    public void accept(WindowLayoutInfo info) {
        lastInfo = info;
        executor.execute(() -> consumer.accept(info));
    }
}
