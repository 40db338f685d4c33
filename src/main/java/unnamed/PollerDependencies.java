package unnamed;

/** What the position pollers read (the first commit also calls it cs0): player PolledPlayer, queue PlayerMessageQueue, scratch PeriodState, clock, listener PlaybackErrorTarget. */
public final class PollerDependencies {
    public final Object player;
    public final Object messageQueue;
    public final Object period;
    public final Object clock;
    public final Object listener;

    public PollerDependencies(PolledPlayer player, PlayerMessageQueue messageQueue, ClockSource clock, PlaybackErrorTarget listener) {
        this.player = player;
        this.messageQueue = messageQueue;
        this.period = new PeriodState();
        this.clock = clock;
        this.listener = listener;
    }
}
