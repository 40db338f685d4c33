package unnamed;

/** The task MainThreadExecutor kind 1 hands to its executor; kind 0 runs the command as it is. */
public final class MainThreadTask implements Runnable {
    public final Runnable command;
    public final int kind;

    public MainThreadTask(Runnable command, int kind) {
        this.command = command;
        this.kind = kind;
    }

    @Override
    public void run() {
        switch (kind) {
            case 0:
                command.run();
                return;
            default:
                throw new IllegalStateException("x01 kind " + kind);
        }
    }
}
