/*
 * Receives Dart's reply to one chunk request and wakes the thread waiting on the pending read. The
 * data or an error code is stored first, and then the latch is counted down.
 */
package unnamed;

import io.flutter.plugin.common.MethodChannel;

/** Dart's answer to one chunk request: the bytes, or an error code ("busy" asks for a retry). */
public final class ReadCompletion implements MethodChannel.Result {
    public final PlaybackTimer timer;
    public final long requestId;
    public final PendingRead pending;

    public ReadCompletion(PlaybackTimer timer, long requestId, PendingRead pending) {
        this.timer = timer;
        this.requestId = requestId;
        this.pending = pending;
    }

    @Override
    public void success(Object result) {
        // Any reply that is not a byte array, null included, counts as a failed read.
        if (result instanceof byte[]) {
            pending.data = (byte[]) result;
        } else {
            pending.error = "readFailed";
        }
        // The latch is released on every path, so the waiting reader is woken whether the reply
        // carried data or an error.
        pending.latch.countDown();
    }

    @Override
    public void error(String errorCode, String errorMessage, Object errorDetails) {
        // A null code becomes readFailed, so the reader always sees a non-null error.
        pending.error = errorCode == null ? "readFailed" : errorCode;
        pending.latch.countDown();
    }

    @Override
    public void notImplemented() {
        error("readFailed", null, null);
    }
}
