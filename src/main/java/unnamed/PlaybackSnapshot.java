/*
 * An immutable record of player state. Each copy method changes one field and reuses the rest, so
 * an update builds a new snapshot rather than mutating one that others may hold.
 */
package unnamed;

/** The player's state at one moment: phase (1 idle, 2 buffering, 3 ready, 4 ended), position, timeline, tracks, speed. */
public final class PlaybackSnapshot {
    public final int playbackState;
    public final long positionUs;
    public final MediaTimeline timeline;
    public final TrackSelectorResult trackSelectorResult;
    public final PlaybackParameters playbackParameters;

    public PlaybackSnapshot(int playbackState, long positionUs, MediaTimeline timeline,
            TrackSelectorResult trackSelectorResult, PlaybackParameters playbackParameters) {
        this.playbackState = playbackState;
        this.positionUs = positionUs;
        this.timeline = timeline;
        this.trackSelectorResult = trackSelectorResult;
        this.playbackParameters = playbackParameters;
    }

    /**
     * Only the phase changes; timeline, track result and parameters stay shared references with
     * this snapshot.
     */
    public PlaybackSnapshot copyWithPlaybackState(int state) {
        return new PlaybackSnapshot(state, positionUs, timeline, trackSelectorResult, playbackParameters);
    }

    /**
     * Only the position, in microseconds, changes; the other fields are carried over as they are.
     */
    public PlaybackSnapshot copyWithPosition(long position) {
        return new PlaybackSnapshot(playbackState, position, timeline, trackSelectorResult, playbackParameters);
    }
}
