package unnamed;

/** One Runnable whose work is chosen by kind, on the target given at construction. */
public final class ProgressPoller implements Runnable {
    public final int kind;
    public final Object target;

    public ProgressPoller(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void run() {
        switch (kind) {
            default:
                throw new IllegalStateException("ProgressPoller has no kind " + kind);
        }
    }
}
