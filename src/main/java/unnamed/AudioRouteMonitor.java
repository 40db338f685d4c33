package unnamed;

/**
 * Watches the routing of an audio track: routingListener is the AudioRoutingListener while one is
 * registered, data the PsshData holding the AudioRouteState, handler the Handler changes are posted to.
 */
public final class AudioRouteMonitor {
    public volatile Object routingListener;
    public final Object data;
    public final Object handler;

    public AudioRouteMonitor(Object data, Object handler) {
        this.data = data;
        this.handler = handler;
    }
}
