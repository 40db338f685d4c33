package unnamed;

/** Told a failed connection result. */
public interface FailureConsumer {
    void onEvent(EventPayload event);
}
