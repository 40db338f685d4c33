package unnamed;

import android.util.Pair;
import java.util.concurrent.CopyOnWriteArrayList;

/** Hands a media source's load events to its listeners (media3 MediaSourceEventListener.EventDispatcher). */
public final class LoadEventDispatcher {
    public final CopyOnWriteArrayList<MediaSourceEventListener> listeners = new CopyOnWriteArrayList<>();

    /** kind 0 tells load started, any other kind load completed, for the period of windowIndex. */
    public void dispatch(int windowIndex, MediaPeriodKey periodId, LoadEventInfo loadEventInfo, MediaLoadData mediaLoadData, int kind) {
        DispatchConsumer event = new DispatchConsumer(new Pair(windowIndex, periodId), loadEventInfo, mediaLoadData, kind);
        for (MediaSourceEventListener listener : listeners) {
            event.accept(listener);
        }
    }
}
