package unnamed;

/** What the position pollers read (the first commit also calls it cs0): player vy, queue x91, scratch PeriodState, clock, listener qy. */
public final class PollerDependencies {
    public final Object player;
    public final Object messageQueue;
    public final Object period;
    public final Object clock;
    public final Object listener;

    public PollerDependencies(vy player, x91 messageQueue, ClockSource clock, qy listener) {
        this.player = player;
        this.messageQueue = messageQueue;
        this.period = new PeriodState();
        this.clock = clock;
        this.listener = listener;
    }
}
