package unnamed;

/** Listens to a media source's loads (media3 MediaSourceEventListener): the start and the completion of each load. */
public interface MediaSourceEventListener {
    void onLoadStarted(Object windowIndex, Object periodId, LoadEventInfo loadEventInfo, MediaLoadData mediaLoadData);

    void onLoadCompleted(Object windowIndex, Object periodId, LoadEventInfo loadEventInfo, MediaLoadData mediaLoadData);
}
