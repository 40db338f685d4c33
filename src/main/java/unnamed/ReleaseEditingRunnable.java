package unnamed;

/** Editing thread, kind 10: ends the editing worker once the tasks queued before it have run. */
public final class ReleaseEditingRunnable implements Runnable {
    public final int kind;
    public final AudioRouteManager editing;

    public ReleaseEditingRunnable(int kind, AudioRouteManager editing) {
        this.kind = kind;
        this.editing = editing;
    }

    @Override
    public void run() {
        editing.thread.quitSafely();
    }
}
