package unnamed;

/**
 * Single-method callback that receives each event payload.
 */
public interface EventCallback {
    void onEvent(EventPayload eventPayload);
}
