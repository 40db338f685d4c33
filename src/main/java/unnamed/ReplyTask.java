package unnamed;

import io.flutter.plugin.common.MethodChannel;

/**
 * A reply posted to the main thread, chosen by kind: kinds 0 and 1 are the gallery plugin's
 * unknown-method replies, 2 and 4 failed notification calls, 3 an empty success.
 */
public final class ReplyTask implements Runnable {
    public final int kind;
    public final Object target;
    public final MethodChannel.Result result;

    public ReplyTask(MediaGalleryPlugin plugin, MethodChannel.Result result, int kind) {
        this.kind = kind;
        this.target = plugin;
        this.result = result;
    }

    public ReplyTask(int kind, MethodChannel.Result result) {
        this.kind = kind;
        this.target = null;
        this.result = result;
    }

    @Override
    public void run() {
        switch (kind) {
            case 0:
            case 1:
                // comon.cdlib_video_preparation (0) and comon.cdlib_media (1): a method neither channel knows.
                if (((MediaGalleryPlugin) target).attached) {
                    result.notImplemented();
                }
                return;
            case 2:
            case 4:
                // dev.comon/android_push module schedule (2) and avatar projection (4) calls that failed.
                result.error("notification_unavailable", "Notification operation could not complete", null);
                return;
            case 3:
                result.success(null);
                return;
            default:
                throw new IllegalStateException("ReplyTask has no kind " + kind);
        }
    }
}
