/*
 * Forwards only the first-frame event (kind 26) to the frame listener. The event time is stamped
 * from the elapsed-realtime clock and the player's current position.
 */
package unnamed;

import android.os.SystemClock;

/** The player's analytics: whether a seek is under way, and first-frame events for the frame listener. */
public final class EventCollector {
    public static final int RENDERED_FIRST_FRAME = 26;
    public final ExoPlayerImpl player;
    public final FrameListener frameListener;
    /**
     * Cleared by the player's onSeekComplete.
     */
    public boolean seeking;

    public EventCollector(ExoPlayerImpl player, FrameListener frameListener) {
        this.player = player;
        this.frameListener = frameListener;
    }

    public EventTime currentPeriodEventTime() {
        return new EventTime(SystemClock.elapsedRealtime(), player.getCurrentPosition());
    }

    public void sendEvent(EventTime eventTime, int kind, CollectorEvent event) {
        // Other kinds are dropped. With no surface set, no frame can have been drawn, so the
        // listener is not told.
        if (event.kind == RENDERED_FIRST_FRAME && player.surface != null) {
            frameListener.onFrameRendered(eventTime, player.surface, eventTime.realtimeMs);
        }
    }
}
