package unnamed;

/** Listens to a media source's loads (media3 MediaSourceEventListener): handleFirst = load started, handleSecond = load completed. */
public interface Listener2 {
    void handleFirst(Object windowIndex, Object periodId, Callback2 loadEvent, Options2 mediaLoad);

    void handleSecond(Object windowIndex, Object periodId, Callback2 loadEvent, Options2 mediaLoad);
}
