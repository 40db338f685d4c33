/*
 * Carries one player-thread job selected by kind. Kind 4 applies a PlaybackInfoUpdate, and any
 * other kind throws IllegalStateException when run.
 */
package unnamed;

/** Work on a video player's thread, by kind. Kind 4: a playback-state update acknowledging operations. */
public final class PlayerTask implements Runnable {
    public final int kind;
    public final ExoPlayerImpl player;
    public final PlaybackInfoUpdate update;

    public PlayerTask(int kind, ExoPlayerImpl player, PlaybackInfoUpdate update) {
        this.kind = kind;
        this.player = player;
        this.update = update;
    }

    @Override
    public void run() {
        switch (kind) {
            case 4:
                // The update's acknowledged operations are subtracted before updatePlaybackInfo,
                // so 3 pending with 2 acknowledged leaves 1.
                player.pendingOperationAcks -= update.operationAcks;
                player.updatePlaybackInfo(update.playbackInfo, 0, false, 0, player.positionUsOf(update.playbackInfo), 0);
                return;
            default:
                throw new IllegalStateException("PlayerTask has no kind " + kind);
        }
    }
}
