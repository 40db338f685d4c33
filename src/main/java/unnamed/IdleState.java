package unnamed;

/** Recorder state: open, not recording. */
public final class IdleState {
    public static final IdleState INSTANCE = new IdleState();

    private IdleState() {
    }
}
