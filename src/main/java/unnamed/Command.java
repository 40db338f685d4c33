package unnamed;

/**
 * One Runnable whose work is chosen by kind, over two values given at construction (each kind casts them to
 * the types it expects).
 */
public final class Command implements Runnable {
    public final int kind;
    public final Object first;
    public final Object second;

    public Command(int kind, Object first, Object second) {
        this.kind = kind;
        this.first = first;
        this.second = second;
    }

    @Override
    public void run() {
        switch (kind) {
            case 10:
                // The FCM token request (NotificationPushPlugin "register"), run on the messaging executor.
                try {
                    ((CompletionSource) second).setResult(((com.google.firebase.messaging.FirebaseMessaging) first).blockingGetToken());
                } catch (Exception e) {
                    ((CompletionSource) second).setException(e);
                }
                return;
            default:
                throw new IllegalStateException("Command has no kind " + kind);
        }
    }
}
