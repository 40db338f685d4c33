package unnamed;

/**
 * Listens to a video player (ExoPlayerImpl): batches of events, a playback failure, and a change of the
 * reason playback is suppressed (0 none, 1 audio focus lost for a while).
 */
public interface PlayerEventListener {
    default void onPlayerEvents(ExoPlayerImpl player, PlayerEvents events) {
    }

    default void onPlayerError(PlaybackError error) {
    }

    default void onSuppressionChanged(int suppressionReason) {
    }

    // MultiChannelHandler's listener-set events (kinds 12-17).
    default void onMenu(PlayerMenu menu) {
    }

    default void onItems(java.util.List items) {
    }

    default void onItem(Item item) {
    }

    default void onError(ErrorResult error) {
    }

    default void onUpdate(Object update) {
    }
}
