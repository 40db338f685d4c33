package unnamed;

import java.util.ArrayList;
import java.util.List;

/** Analytics session: events are stamped with the time and period they belong to, then handed to the listeners. */
public final class Session {
    public final State state = new State();
    public final List<Listener> listeners = new ArrayList<>();

    public Stamp lookup(Handle handle) {
        return new Stamp(android.os.SystemClock.elapsedRealtime(), handle);
    }

    public void dispatch(Stamp stamp, int eventId, Event event) {
        for (Listener listener : listeners) {
            listener.onEvent(stamp, eventId, event);
        }
    }

    /** The current period, or null. */
    public static final class State {
        public volatile Handle current;
    }

    public static final class Stamp {
        public final long realtimeMs;
        public final Handle handle;

        Stamp(long realtimeMs, Handle handle) {
            this.realtimeMs = realtimeMs;
            this.handle = handle;
        }
    }

    public interface Listener {
        void onEvent(Stamp stamp, int eventId, Event event);
    }
}
