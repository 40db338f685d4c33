package unnamed;

import android.view.Surface;
import kotlin.jvm.functions.Function2;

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
            case 7:
                // PostTask kind 3: a surface release failure, reported to the output stage's error listener.
                ((Player) first).listener.onChanged(TimestampedException.from((SurfaceException) second, Defaults.TIME_UNSET));
                return;
            case 8:
                ((Player) first).listener.onChanged((TimestampedException) second);
                return;
            case 22:
                // MultiChannelHandler.onChanged: a frame-processing error, now on the background executor.
                ((ErrorListenerExecutor) first).listener.onChanged((TimestampedException) second);
                return;
            case 27: {
                // Camera thread: the Flutter surface was recreated, so the preview EGL surface is made on it again.
                CameraController controller = (CameraController) first;
                if (controller.eglHelper != null && second != null && controller.eglSurface == null) {
                    controller.eglSurface = controller.eglHelper.createWindowSurface((Surface) second);
                }
                return;
            }
            case 28: {
                FinishedState finished = (FinishedState) second;
                ((Function2) first).invoke(finished.result, finished.error);
                return;
            }
            case 29:
                ((CameraController) first).listener.invoke(MapUtils.mapOf(new KeyValuePair[]{new KeyValuePair("type", "error"), new KeyValuePair("code", second)}));
                return;
            default:
                throw new IllegalStateException("Command has no kind " + kind);
        }
    }
}
