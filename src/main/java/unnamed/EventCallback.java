package unnamed;

/**
 * Single-method callback that receives each event payload (a Play-services connection's failed result).
 */
public interface EventCallback {
    void onEvent(EventPayload eventPayload);
}
