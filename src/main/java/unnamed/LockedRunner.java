package unnamed;

/** Runs a command under a guard's lock after marking the tracker (DispatchTask kind 2 is its runnable). */
public final class LockedRunner {
    public final Tracker tracker;
    public final Guard guard;

    public LockedRunner(Tracker tracker, Guard guard) {
        this.tracker = tracker;
        this.guard = guard;
    }
}
