package unnamed;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * The playback-thread side of a player as far as PlayerMessage reaches it (media3 ExoPlayerImplInternal): its
 * looper, its handler, and whether it was released. Message 14 delivers a PlayerMessage to its target; the rest of
 * the player core is not part of the project.
 */
public final class ExoPlayerImplInternal implements Handler.Callback {
    public final Looper playbackLooper;
    public final Handler handler;
    public volatile boolean released;

    public ExoPlayerImplInternal(Looper playbackLooper) {
        this.playbackLooper = playbackLooper;
        this.handler = new Handler(playbackLooper, this);
    }

    @Override
    public boolean handleMessage(Message message) {
        if (message.what != 14) {
            return false;
        }
        PlayerMessage playerMessage = (PlayerMessage) message.obj;
        try {
            playerMessage.target.handleMessage(playerMessage.type, playerMessage.payload);
        } catch (Exception e) {
            Logger.w("ExoPlayerImplInternal", "Unexpected error delivering message on playback thread: " + e);
        } finally {
            playerMessage.notifySenderThatDeliveryIsProcessed(true);
        }
        return true;
    }
}
