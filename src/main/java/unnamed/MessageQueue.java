/*
 * Holds a handler and a receiver. post queues a runnable on the handler's thread, while receiver
 * is only kept as a public field and is not used by post.
 */
package unnamed;

import android.os.Handler;

import java.util.function.Consumer;

/** Delivers values to receiver on handler's thread. */
public final class MessageQueue {
    public final Handler handler;
    public final Consumer<Object> receiver;

    public MessageQueue(Handler handler, Consumer<Object> receiver) {
        this.handler = handler;
        this.receiver = receiver;
    }

    public void post(Runnable update) {
        handler.post(update);
    }
}
