package unnamed;

/** Small continuations of Play-services tasks; kind 23 answers 403 (the FCM service handled the broadcast). */
public final class Consumer implements Response.Continuation {
    public final int kind;

    public Consumer(int kind) {
        this.kind = kind;
    }

    @Override
    public Object then(Response task) {
        switch (kind) {
            case 23:
                return 403;
            default:
                throw new IllegalStateException("Consumer kind " + kind);
        }
    }
}
