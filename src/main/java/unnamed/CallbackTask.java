package unnamed;

/**
 * One Runnable whose work is chosen by kind, over the values given at construction (each kind casts them to
 * the types it expects).
 */
public final class CallbackTask implements Runnable {
    public final Object first;
    public final Object second;
    public final Object third;
    public final int kind;

    public CallbackTask(Object first, Object second, int kind) {
        this(first, second, null, kind);
    }

    public CallbackTask(Object first, Object second, Object third, int kind) {
        this.first = first;
        this.second = second;
        this.third = third;
        this.kind = kind;
    }

    @Override
    public void run() {
        switch (kind) {
            default:
                throw new IllegalStateException("CallbackTask has no kind " + kind);
        }
    }
}
