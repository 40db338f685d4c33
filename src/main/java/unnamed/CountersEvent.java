package unnamed;

/** Analytics event 1020 (decoder counters) of some kind, at an event time. */
public final class CountersEvent {
    public final Object eventTime;
    public final Counters counters;
    public final int kind;

    public CountersEvent(Object eventTime, Counters counters, int kind) {
        this.eventTime = eventTime;
        this.counters = counters;
        this.kind = kind;
    }
}
