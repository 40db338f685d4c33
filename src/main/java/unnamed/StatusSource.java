package unnamed;

/** Told of status changes of a Play-services connection; get() gives the value it provides. */
public interface StatusSource {
    void onStatusChanged(EventPayload event);

    Object get();
}
