package unnamed;

/** On a session's thread, by kind. Kind 0: the 100 ms state poll while playing or buffering. */
public final class PollTask implements Runnable {
    public final int kind;
    public final VideoControl control;

    public PollTask(int kind, VideoControl control) {
        this.kind = kind;
        this.control = control;
    }

    @Override
    public void run() {
        switch (kind) {
            case 0:
                control.pollScheduled = false;
                if (control.player != null) {
                    control.publishState();
                    control.schedulePoll();
                }
                return;
            default:
                throw new IllegalStateException("PollTask has no kind " + kind);
        }
    }
}
