package unnamed;

/** What the position pollers read: player PolledPlayer, queue PlayerMessageQueue, scratch PeriodState, clock, listener PlaybackErrorTarget. */
public final class PollerDependencies {
    public final PolledPlayer player;
    public final PlayerMessageQueue messageQueue;
    public final PeriodState period;
    public final ClockSource clock;
    public final PlaybackErrorTarget listener;

    public PollerDependencies(PolledPlayer player, PlayerMessageQueue messageQueue, ClockSource clock, PlaybackErrorTarget listener) {
        this.player = player;
        this.messageQueue = messageQueue;
        this.period = new PeriodState();
        this.clock = clock;
        this.listener = listener;
    }
}
