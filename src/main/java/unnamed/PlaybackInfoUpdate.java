package unnamed;

/** A playback-state update for the player, with the operations (seeks) it acknowledges. */
public final class PlaybackInfoUpdate {
    public final PlaybackSnapshot playbackInfo;
    public int operationAcks;

    public PlaybackInfoUpdate(PlaybackSnapshot playbackInfo) {
        this.playbackInfo = playbackInfo;
    }

    public void incrementPendingOperationAcks(int count) {
        operationAcks += count;
    }
}
