package unnamed;

import android.util.Pair;
import java.util.concurrent.CopyOnWriteArrayList;

/** Hands a media source's load events to its listeners (media3 MediaSourceEventListener.EventDispatcher). */
public final class LoadEventDispatcher {
    public final CopyOnWriteArrayList<Listener2> listeners = new CopyOnWriteArrayList<>();

    /** kind 0 tells load started, any other kind load completed, for the period of windowIndex. */
    public void dispatch(int windowIndex, MediaPeriodKey periodId, Callback2 loadEvent, Options2 mediaLoad, int kind) {
        DispatchConsumer event = new DispatchConsumer(new Pair(windowIndex, periodId), loadEvent, mediaLoad, kind);
        for (Listener2 listener : listeners) {
            event.accept(listener);
        }
    }
}
