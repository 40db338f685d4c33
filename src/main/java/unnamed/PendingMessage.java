package unnamed;

import android.os.Message;

/** A message for the player's internal handler, sent once. */
public final class PendingMessage {
    public Message message;

    public void sendToTarget() {
        message.sendToTarget();
        message = null;
    }
}
