/*
 * Dispatches the player thread's messages to the ExoPlayerImpl. The Handler built on the given
 * looper calls back handleMessage, which casts message.obj to the type each code expects.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * The player's internal side: messages on the player thread that reach the platform player
 * (3 seek, 31 audio attributes and focus handling, 32 volume).
 */
public final class PlayerInternal implements Handler.Callback {
    public final ExoPlayerImpl player;
    public final HandlerWrapper handler;

    public PlayerInternal(ExoPlayerImpl player, Looper looper) {
        this.player = player;
        // Passing this as the callback means messages sent through the wrapper are handled here,
        // on the looper's thread.
        this.handler = new HandlerWrapper(new Handler(looper, this));
    }

    @Override
    public boolean handleMessage(Message message) {
        switch (message.what) {
            case 3:
                player.seekInternal((SeekPosition) message.obj);
                return true;
            case 31:
                // An arg1 of 1 turns focus handling on; any other value turns it off.
                player.setAudioFocusHandling(message.arg1 == 1, (AudioSettings) message.obj);
                return true;
            case 32:
                float volume = (Float) message.obj;
                // The same volume goes to both the left and right channels of the platform player.
                player.mediaPlayer.setVolume(volume, volume);
                return true;
            default:
                // Returning false passes unknown codes on to the Handler's own handleMessage.
                return false;
        }
    }
}
