package unnamed;

/** When a player event happened: the elapsed-realtime clock and the playback position, in ms. */
public final class EventTime {
    public final long realtimeMs;
    public final long positionMs;

    public EventTime(long realtimeMs, long positionMs) {
        this.realtimeMs = realtimeMs;
        this.positionMs = positionMs;
    }
}
