package unnamed;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BiConsumer;

/** Runs an export: finishing it, its listeners, and its optional metrics collector; pending is the running export. */
public final class SessionRunner {
    public final Listeners listeners = new Listeners();
    public MetricsCollector metricsCollector;
    public Object pending;
    public boolean finished;

    public void finish() {
        finished = true;
    }

    public boolean isMetricsEnabled() {
        return metricsCollector != null;
    }

    /** Listeners told of events by number (-1: export ended). */
    public static final class Listeners {
        public final List<BiConsumer<Integer, Object>> all = new CopyOnWriteArrayList<>();

        public void sendEvent(int event, Object data) {
            for (BiConsumer<Integer, Object> listener : all) {
                listener.accept(event, data);
            }
        }
    }
}
