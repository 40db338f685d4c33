package unnamed;

import android.os.Handler;

/** Collects a player's events (by number, as bits) and delivers them in one batch to its listener. */
public final class ListenerSet {
    public final ExoPlayerImpl player;
    public final PlayerEventListener listener;
    public final Handler handler;
    public int queuedFlags;

    public ListenerSet(ExoPlayerImpl player, PlayerEventListener listener, Handler handler) {
        this.player = player;
        this.listener = listener;
        this.handler = handler;
    }

    public void queueEvent(int event, Object call) {
        queuedFlags |= 1 << event;
    }

    public void sendEvent(int event, Object call) {
        queueEvent(event, call);
        flushEvents();
    }

    /** Posts the queued events as one batch (after the current work on the player thread). */
    public void flushEvents() {
        int flags = queuedFlags;
        queuedFlags = 0;
        if (flags != 0) {
            handler.post(() -> {
                if (!player.playerReleased) {
                    listener.onPlayerEvents(player, new PlayerEvents(flags));
                }
            });
        }
    }
}
