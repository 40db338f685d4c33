package unnamed;

import android.os.Handler;
import android.os.Looper;

/** The player's message queue: empty messages by code on a Handler. */
public final class PlayerMessageQueue {
    public final Handler handler;

    public PlayerMessageQueue(Looper looper, Handler.Callback callback) {
        this.handler = new Handler(looper, callback);
    }

    /** Removes pending messages of that code. */
    public final void removeMessages(int what) {
        handler.removeMessages(what);
    }

    /** Sends an empty message of that code after delayMs. */
    public final boolean sendEmptyMessageDelayed(int what, int delayMs) {
        return handler.sendEmptyMessageDelayed(what, delayMs);
    }
}
