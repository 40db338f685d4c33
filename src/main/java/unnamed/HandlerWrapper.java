package unnamed;

import android.os.Handler;
import android.os.Message;

/** The player's internal handler as the media library wraps it. */
public final class HandlerWrapper {
    public final Handler handler;

    public HandlerWrapper(Handler handler) {
        this.handler = handler;
    }

    public Message obtainMessage(int what, Object obj) {
        return handler.obtainMessage(what, obj);
    }

    public static PendingMessage obtainPendingMessage() {
        return new PendingMessage();
    }
}
