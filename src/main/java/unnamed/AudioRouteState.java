package unnamed;

/** Audio output state; tracker follows the routed device, or is null. */
public final class AudioRouteState {
    public AudioDeviceTracker tracker;
}
