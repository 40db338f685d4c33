package unnamed;

import java.util.function.BiConsumer;

/** The player's component listener side (DispatchRunnable2 tasks 16-18): the player it reports to. */
public final class ClientDispatcher {
    public final Listener listener;

    public ClientDispatcher(Listener listener) {
        this.listener = listener;
    }

    public static final class Listener {
        public final Player player;

        public Listener(Player player) {
            this.player = player;
        }
    }

    /** What the listener touches on the player: its event target, frame size, listeners and analytics. */
    public static final class Player {
        public Object eventTarget;
        public FrameSize frameSize;
        public final SessionRunner.Listeners listeners = new SessionRunner.Listeners();
        public Analytics analytics;
    }

    /** Player analytics: event times for the reading period, and events by number. */
    public static final class Analytics {
        public final PeriodQueue periodQueue = new PeriodQueue();
        public BiConsumer<Integer, Object> sink;

        public Object createEventTime(MediaPeriodKey period) {
            return new KeyValuePair(android.os.SystemClock.elapsedRealtime(), period);
        }

        public void dispatch(Object eventTime, int event, Object data) {
            if (sink != null) {
                sink.accept(event, data);
            }
        }
    }

    public static final class PeriodQueue {
        public Object readingPeriod;
    }
}
